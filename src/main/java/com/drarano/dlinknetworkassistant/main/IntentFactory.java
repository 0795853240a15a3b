/*
 * Maps a setting request code to an Intent for that setting's activity and copies the given extras
 * into it. MainActivity uses it to rebuild the intent when the retry popup asks for a retry.
 */
package com.drarano.dlinknetworkassistant.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarano.dlinknetworkassistant.feature.setting.ip.SettingIpActivity;
import com.drarano.dlinknetworkassistant.feature.setting.password.ChangePasswordActivity;
import com.drarano.dlinknetworkassistant.feature.setting.push.PushProfileActivity;
import com.drarano.dlinknetworkassistant.feature.setting.rebootReset.RebootOrResetActivity;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpSetConfigActivity;
import com.drarano.dlinknetworkassistant.feature.setting.systemName.ChangeSystemNameActivity;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.DateTimeSetActivity;

public class IntentFactory
{
    /**
     * Package-private, so only code in this package can call it. Codes 12 and 13 both open the
     * reboot/reset screen. Any code not listed, such as 18 or 0, returns null. The returned intent
     * carries the bundle's entries, so a retry passes the popup's extras on to the setting screen.
     */
    static Intent createSettingIntent(int requestCode, Context context, Bundle bundle)
    {
        Intent createdIntent = null;
        switch (requestCode)
        {
            case 4:
                createdIntent = new Intent(context, SettingIpActivity.class).putExtras(bundle);
                break;
            case 5:
                createdIntent = new Intent(context, ChangePasswordActivity.class).putExtras(bundle);
                break;
            case 15:
                createdIntent = new Intent(context, SnmpSetConfigActivity.class).putExtras(bundle);
                break;
            case 6:
                createdIntent = new Intent(context, ChangeSystemNameActivity.class).putExtras(bundle);
                break;
            case 11:
                createdIntent = new Intent(context, PushProfileActivity.class).putExtras(bundle);
                break;
            case 12:
            case 13:
                createdIntent = new Intent(context, RebootOrResetActivity.class).putExtras(bundle);
                break;
            case 17:
                createdIntent = new Intent(context, DateTimeSetActivity.class).putExtras(bundle);
                break;
        }
        return createdIntent;
    }
}
