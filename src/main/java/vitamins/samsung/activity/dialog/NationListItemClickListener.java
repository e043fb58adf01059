/*
 * When an unselected language is tapped, builds the device-registration parameters and sends them
 * to the server. NationChangeCallback, given this row's position, applies the change when the
 * reply arrives. The push ids are encrypted with CryptoUtil before sending. An empty id, or one
 * whose encryption throws, is sent as an empty string. Tapping the already selected language just
 * cancels the dialog.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import vitamins.samsung.activity.vo.VO_lang;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.Logger;

class NationListItemClickListener implements AdapterView.OnItemClickListener {

    final NationListDialog dialog;

    NationListItemClickListener(NationListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        VO_lang language = (VO_lang) this.dialog.languages.get(position);

        if (!language.isSelected()) {

            HashMap<String, String> data = new HashMap<>();

            // The returned instance is discarded; the call runs before the static encrypt calls
            // below.
            CryptoUtil.getInstance(this.dialog.getContext());

            String tokenId = "";
            String baiduId = "";

            try {
                tokenId = this.dialog.settings.gcmId.equals("") ? "" : CryptoUtil.encrypt(this.dialog.settings.gcmId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // the token itself is not written to the log
            Logger.logInfo("gcm id : " + (this.dialog.settings.gcmId == null ? "null" : "<hidden>"));

            data.put("deviceToken", tokenId);
            data.put("nation"		, language.getNation());
            data.put("model"		, this.dialog.settings.deviceId);
            data.put("type"			, this.dialog.settings.pushType);

            try {
                baiduId = this.dialog.settings.baiduId.equals("") ? "" : CryptoUtil.encrypt(this.dialog.settings.baiduId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.put("baidu_id", baiduId);

            Logger.logDebug("param : " + data);

            // The dialog stays open until NationChangeCallback dismisses it.
            this.dialog.serverManager.startRequestWithListener(this.dialog.activity, this.dialog.settings.insertDeviceInfoUrl, data, true, new NationChangeCallback(this, position));

        } else
            this.dialog.cancel();
    }
}
