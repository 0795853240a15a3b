/*
 * Drives the address search: start loads the tracker and walks upward from lastIP one address at a
 * time, gathering free candidates until a round is full, then pings them all at once. Replies go
 * to the tracker, and a finished round resumes the walk from the highest candidate. The walk ends
 * with onPingSuccess when no setting is waiting, or with NOT_ENOUGH_IP once it leaves the subnet
 * or reaches its network or broadcast address.
 */
package com.drarano.dlinknetworkassistant.feature.setting.ip.ping;

import app.util.Logger;
import app.device.connection.api.ItemBinderContract;
import app.network2.IpAddressUtils;
import app.network2.IpUtils;
import app.network2.PingTask;

import com.drarano.resource.model.ping.PingMultiInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class PingMultiPresenter implements ItemBinderContract, PingTask.PingCallback {
  private PingMultiInfo pingInfo;
  private PingIpTracker tracker;
  /**
   * Every task started, across all rounds, so detach can cancel them.
   */
  private List<PingTask> tasks;
  private PingMultiView view;

  PingMultiPresenter(PingMultiView view) {
    this.view = view;
    tracker = new PingIpTracker();
    tasks = new ArrayList<>();
  }

  private void startTasks() {
    for (String ip : tracker.getValidIps()) {
      tasks.add(PingTask.startPing(ip, this));
    }
  }

  public boolean isViewAttached() {
    return view != null;
  }

  public void detach() {
    // Clearing the view turns every later callback and reply into a no-op.
    view = null;
    for (PingTask task : tasks) {
      task.cancelPing();
    }
  }

  void start(PingMultiInfo input) {
    pingInfo = input;
    tracker.load(input);
    checkNextIp(input.lastIP);
  }

  private void checkNextIp(String ipAddress) {
    Logger.logError(String.format("find next IP: %s", ipAddress));
    PingMultiInfo pingInfo = this.pingInfo;
    // Both edge cases report NOT_ENOUGH_IP, since stepping further cannot find an address inside
    // the subnet.
    if (!IpAddressUtils.sameSubnet(ipAddress, pingInfo.gateway, pingInfo.subnetMask)) {
      Logger.logError(String.format("is not in same domain: %s", ipAddress));
      if (isViewAttached()) {
        view.onPingError(PingError.NOT_ENOUGH_IP);
      }
      return;
    }
    pingInfo = this.pingInfo;
    if (IpAddressUtils.isNetworkOrBroadcastAddress(ipAddress, pingInfo.gateway, pingInfo.subnetMask)) {
      Logger.logError(String.format("is Broadcast Or FirstIp: %s", ipAddress));
      if (isViewAttached()) {
        view.onPingError(PingError.NOT_ENOUGH_IP);
      }
      return;
    }
    // An address already held by a setting is skipped without pinging; advance then steps on if
    // more candidates are needed.
    if (tracker.matchPing(ipAddress)) {
      if (advance(ipAddress)) {
        startTasks();
      }
      return;
    }
    // Unusable or reserved addresses are stepped over without counting, by recursing on the next
    // address.
    if (!IpUtils.isUsableNonReservedIp(ipAddress)) {
      checkNextIp(tracker.nextIp(ipAddress));
      return;
    }
    tracker.addValidIp(ipAddress);
    if (advance(ipAddress)) {
      startTasks();
    }
  }

  // Returns true once enough candidate addresses are collected to start a ping round
  private boolean advance(String ipAddress) {
    // With no view attached nothing is reported and the walk stops.
    if (isViewAttached()) {
      if (tracker.isAllChecked()) {
        tracker.applyResults();
        view.onPingSuccess(tracker.getUpdatedSettings(), tracker.getInRangeSettings());
        return false;
      }
      if (!view.isWifiReady()) {
        detach();
        return false;
      }
      if (!tracker.needsMoreIps()) {
        checkNextIp(tracker.nextIp(ipAddress));
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void onResult(PingTask.PingResult result) {
    if (isViewAttached()) {
      tracker.onPingResult(result);
      if (tracker.isOneTimeDone()) {
        tracker.finishRound();
        // The return value is ignored: after finishRound no candidates remain, so advance either
        // reports success or restarts the walk, which starts its own tasks.
        advance(tracker.getLastIp());
      }
    }
  }

  interface PingMultiView {
    void onPingError(PingError error);

    void onPingSuccess(List<ItemSetting> changes, List<ItemSetting> inRanges);

    boolean isWifiReady();
  }
}
