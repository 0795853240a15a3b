/*
 * Callback contract for an activity view to receive request results, keyed by request code, either
 * as an Intent or as a Bundle.
 */
package settings.edit;

import android.content.Intent;
import android.os.Bundle;

import com.drarano.dlinknetworkassistant.base.contract.ActivityView;

public interface EditInfoResultListener extends ActivityView {

    void deliverIntentResult(int requestCode, Intent data);

    void deliverBundleResult(int requestCode, Bundle data);
}
