/*
 * Reads the SNMP configuration of one device and turns the reply into an IpResult. toBundle packs
 * the device's DDP version and connection into a Bundle, and the constructor reads the connection
 * back from it. createResultIntent returns that same Bundle as extras. requestSnmpConfig sends the
 * read, and onSnmpResponse handles each reply until a finish or timeout completes the task.
 */
package app.ddp.command;

import android.content.Intent;
import android.os.Bundle;

import app.util.Logger;
import app.device.connection.ConnectionHelper;
import app.ddp.device.IpResult;

import com.drarano.ddp.DDP;
import com.drarano.ddp.DDPDef.COMMAND_TYPE;
import com.drarano.ddp.DDPDef.RETURN_CODE;
import com.drarano.ddp.data.API_Error_Response;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Get_SNMP_Configuration_Response;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.setting.ItemSetting;

public class SnmpGetTask extends DdpTask<IpResult> {
	private Bundle settingBundle;
	private UniConnection_Info connection;

	public static Bundle toBundle(ItemSetting deviceSetting) {
		Bundle bundle = new Bundle();

		// Only SETTING_DATA is read back by the constructor; SETTING_TYPE is carried along in the
		// bundle.
		bundle.putInt("SETTING_TYPE", deviceSetting.functionInfo.getDiscoverInfo().getDDPVersion());
		bundle.putParcelable("SETTING_DATA", ConnectionHelper.toConnection(deviceSetting));

		return bundle;
	}

	private UniConnection_Info getConnection() {
		return connection;
	}

	public SnmpGetTask(Bundle bundle, ResultCallback<IpResult> callback) {
		super(callback);
		// Null when the bundle holds no SETTING_DATA parcelable.
		connection = bundle.getParcelable("SETTING_DATA");
		settingBundle = bundle;
	}

	public Intent createResultIntent() {
		Intent resultIntent = new Intent();
		if (settingBundle != null) {
			resultIntent.putExtras(settingBundle);
		}
		return resultIntent;
	}

	public void requestSnmpConfig() {
		final long sessionId = DdpTask.getSessionHandle();

		if (sessionId > 0) {
			// Sent only with a session handle above zero; the request wraps the single connection
			// in a one-element array.
			DDP.getInstance().DDPGetSNMPConfiguration(getSessionHandle(),
					new Connection_Info(new UniConnection_Info[] { connection }),
					(responseType, errCode, data) -> onSnmpResponse(responseType, data));

		}
	}

	public void onSnmpResponse(int responseType, Object data) {
		Logger.logError(String.format("SNMP get response type:%s", responseType));

		if (!isAttached()) {
			return;
		}

		// Response types not listed here are ignored.
		switch (responseType) {
			case COMMAND_TYPE.DDP_COMMAND_TYPE_RESULT:
				if (data instanceof Get_SNMP_Configuration_Response) {
					onConfigLoaded((Get_SNMP_Configuration_Response) data);
				}
				break;
			case COMMAND_TYPE.DDP_COMMAND_TYPE_FINISH:
			case COMMAND_TYPE.DDP_COMMAND_TYPE_TIMEOUT:
				complete();
				break;
			case COMMAND_TYPE.DDP_COMMAND_TYPE_API_ERROR:
				API_Error_Response apiErrorResponse = (API_Error_Response) data;

				Logger.logError(String.format("API error %s(%s)",
						apiErrorResponse.getApiResult(),
						apiErrorResponse.getConnectionIndex()));

				// This result carries the bare connection, while onConfigLoaded's results carry
				// the response or a DDpConnInfo, so readers must check the info type.
				addResult(new IpResult(ItemInfo.STATE_OTHER_ERROR, getConnection()));
				break;
		}
	}

	private void onConfigLoaded(Get_SNMP_Configuration_Response response) {
		// Any code other than ALL_FIELD_SUCCESS gives STATE_OTHER_ERROR with a DDpConnInfo built
		// from the inherited retryCount and the connection.
		if (response.getReturnCode() == RETURN_CODE.ALL_FIELD_SUCCESS) {
			addResult(new IpResult(ItemInfo.STATE_SUCCESS, response));
		} else {
			addResult(new IpResult(ItemInfo.STATE_OTHER_ERROR, new DDpConnInfo(retryCount, connection)));
		}
	}
}
