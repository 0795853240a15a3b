/*
 * Holds the state of a search for free addresses to give to out-of-range settings. The presenter
 * feeds each address it walks past through matchPing or addValidIp. Ping replies go through
 * onPingResult until isOneTimeDone, and then finishRound moves the silent addresses into the
 * confirmed list. Once isAllChecked holds, applyResults pairs confirmed addresses with waiting
 * settings in order.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import app.util.Logger;
import app.network2.IpAddressUtils;
import app.network2.PingTask;

import com.drarano.resource.model.ping.PingInfo;
import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class PingIpTracker {
  /**
   * Every setting from the input; in-range ones start valid and out-of-range ones invalid.
   */
  private List<PingInfo> allPings;
  private List<ItemSetting> inRangeSettings;
  /**
   * Candidate addresses for the current ping round; finishRound clears it.
   */
  private List<String> validIps;
  private List<String> roundValidIps;
  private List<ItemSetting> updatedSettings;
  /**
   * Out-of-range settings still waiting for an address; matchPing and applyResults remove from it,
   * so its size is the number still needed.
   */
  private List<PingInfo> outRangePings;
  private List<String> roundInvalidIps;
  /**
   * Addresses that got no ping reply, in the order their rounds finished.
   */
  private List<String> confirmedIps;
  /**
   * Starts at the input's lastIP and only grows, through addValidIp; the presenter resumes the
   * walk from here after each round.
   */
  private long lastIp;

  PingIpTracker() {
    allPings = new ArrayList<>();
    inRangeSettings = new ArrayList<>();
    validIps = new ArrayList<>();
    roundValidIps = new ArrayList<>();
    updatedSettings = new ArrayList<>();
    outRangePings = new ArrayList<>();
    roundInvalidIps = new ArrayList<>();
    confirmedIps = new ArrayList<>();
  }

  void load(PingMultiInfo input) {
    for (ItemSetting inRange : input.inRanges) {
      allPings.add(new PingInfo(inRange, true));
    }
    for (ItemSetting outRange : input.outRanges) {
      PingInfo ping = new PingInfo(outRange, false);
      allPings.add(ping);
      outRangePings.add(ping);
      Logger.logError(String.format("check list %s", ping.getPingIp()));
    }
    lastIp = IpAddressUtils.ipToLong(input.lastIP);
  }

  String nextIp(String ipStr) {
    return IpAddressUtils.longToIp(IpAddressUtils.ipToLong(ipStr) + 1);
  }

  /**
   * An address already used by a setting is never a candidate. If the setting is one still
   * waiting, it keeps its own address: it is marked valid, leaves the waiting list, and a copy
   * joins the in-range list.
   */
  boolean matchPing(String ip) {
    for (PingInfo p : allPings) {
      if (p.getPingIp().equals(ip)) {
        Logger.logError(String.format("is contain %s", ip));
        if (!p.isValid() && outRangePings.remove(p)) {
          p.setValid(true);
          addInRange(p.getInfo());
        }
        return true;
      }
    }
    return false;
  }

  List<String> getValidIps() {
    return validIps;
  }

  List<ItemSetting> getUpdatedSettings() {
    return updatedSettings;
  }

  boolean isAllChecked() {
    return confirmedIps.size() == outRangePings.size();
  }

  boolean isOneTimeDone() {
    Logger.logError(
        String.format(
            "isOneTimeDone v/f/p %s/%s/%s",
            roundValidIps.size(), roundInvalidIps.size(), validIps.size()));
    // A round is done when every candidate has one reply, e.g. 2 free plus 1 taken against 3
    // candidates.
    return roundValidIps.size() + roundInvalidIps.size() == validIps.size();
  }

  boolean needsMoreIps() {
    // True when the candidates gathered equal the addresses still needed, e.g. 3 waiting settings
    // with 1 confirmed stop gathering at 2.
    return validIps.size() == outRangePings.size() - confirmedIps.size();
  }

  void applyResults() {
    Logger.logError(
        String.format("set results, results/check %s/%s", confirmedIps.size(), outRangePings.size()));
    // Each confirmed address goes to the head of the waiting list, so with waiting [A, B] and
    // confirmed [x, y], A gets x and B gets y.
    for (String ip : confirmedIps) {
      addUpdated(outRangePings.remove(0).getInfo(), ip);
    }
  }

  List<ItemSetting> getInRangeSettings() {
    return inRangeSettings;
  }

  String getLastIp() {
    return IpAddressUtils.longToIp(lastIp);
  }

  private void addInRange(ItemSetting setting) {
    ItemSetting updated = (ItemSetting) setting.clone();
    inRangeSettings.add(updated);
    Logger.logError(String.format("add already in range %s", updated.ipAddress));
  }

  void addValidIp(String ip) {
    validIps.add(ip);
    long current = IpAddressUtils.ipToLong(ip);
    if (lastIp < current) {
      lastIp = current;
    }
  }

  void onPingResult(PingTask.PingResult result) {
    // A reply means the address is taken; silence means it is free.
    if (result.isReachable()) {
      roundInvalidIps.add(result.getAddress());
    } else {
      roundValidIps.add(result.getAddress());
    }
  }

  void finishRound() {
    // Candidates are cleared so the next round gathers a fresh set after getLastIp.
    validIps.clear();
    confirmedIps.addAll(roundValidIps);
    for (String ip : roundValidIps) {
      Logger.logError(String.format("add valid result: %s", ip));
    }
    Logger.logError(String.format("results/check: %s/%s", confirmedIps.size(), outRangePings.size()));
    roundValidIps.clear();
    roundInvalidIps.clear();
  }

  private void addUpdated(ItemSetting setting, String newIp) {
    Logger.logInfo(String.format("set result, update %s to %s", setting.ipAddress, newIp));
    ItemSetting updated = (ItemSetting) setting.clone();
    updated.ipAddress = newIp;
    updatedSettings.add(updated);
  }
}
