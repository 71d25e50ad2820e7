/*
 * Shows a dialog fragment with a newer version's name and release notes, the installed version, an
 * update button and an optional cancel button. Its data comes from the argument Bundle under the
 * public INTENT_ keys. newInstance attaches that bundle, and onCreateDialog reads it each time the
 * dialog is built. The update button dismisses the dialog and passes the download URL to the
 * listener. In force mode the cancel button is hidden. The listener is a plain field, not an
 * argument, so after recreation it is null until the caller sets it again. dismiss is ignored once
 * the activity is gone or finishing.
 */
package red.maw.qq.manager.update;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import red.maw.qq.R;

public class UpdateDialog extends DialogFragment {

    /**
     * Each dialog reads these from its own arguments, which also come back after the process is
     * recreated.
     */
    private String loadUrl;
    private String versionName;
    private String updateContent;
    private String updateTime;
    private boolean isForce;

    /**
     * 对外的Bundle Key
     */
    public static final String INTENT_LOADURL = "red.maw.qq.INTENT_LOADURL";
    public static final String INTENT_VERSIONNAME = "red.maw.qq.INTENT_VERSIONNAME";
    public static final String INTENT_UPDATECONTENT = "red.maw.qq.INTENT_UPDATECONTENT";
    public static final String INTENT_UPDATETIME = "red.maw.qq.INTENT_UPDATETIME";
    public static final String INTENT_ISFORCUS = "red.maw.qq.INTENT_ISFORCUS";

    private TextView versionNameTV, updateTimeTV, updateContentTV;
    private Button yesBtn, noBtn;
    private UpdateOkClickListener clickListener;

    private View view;

    /**
     * The bundle may be null; the fields then keep their defaults of null and false.
     */
    public static UpdateDialog newInstance(@Nullable Bundle bundle) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Must be set again after the fragment is recreated, because it is not kept in the arguments.
     */
    public void setUpdateOkClickListener(UpdateOkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString(INTENT_LOADURL);
            versionName = bundle.getString(INTENT_VERSIONNAME);
            updateContent = bundle.getString(INTENT_UPDATECONTENT);
            updateTime = bundle.getString(INTENT_UPDATETIME);
            // A missing key yields false, so a dialog is forced only when the flag is set
            // explicitly.
            isForce = bundle.getBoolean(INTENT_ISFORCUS);
        }
        // getActivity must be non-null here, which holds while the fragment is attached.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_update, null);
        dialog.setContentView(view);
        versionNameTV = view.findViewById(R.id.version_update_code);
        updateTimeTV = view.findViewById(R.id.version_update_time);
        updateContentTV = view.findViewById(R.id.version_update_content);
        yesBtn = view.findViewById(R.id.version_update_yes_btn);
        noBtn = view.findViewById(R.id.version_update_no_btn);
        versionNameTV.setText("最新版本：" + versionName);
        // This line shows the installed app's version name, with a "v" prefix.
        updateTimeTV.setText("当前版本：v" + AppInfoUtil.getVersionName(getActivity()));
        // Turns literal backslash-n pairs into line breaks, so "fix\\nnew" shows as two lines.
        updateContentTV.setText(updateContent.replace("\\n", "\n"));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, and the callback gets the URL
                // read from the arguments.
                dismiss();
                if (clickListener != null)
                    clickListener.onUpdateOkClick(loadUrl);
            }
        });
        noBtn.setOnClickListener(view -> dismiss());
        if (isForce) {
            // In force mode the only way out of the dialog is the update button.
            noBtn.setVisibility(View.GONE);
        } else {
            noBtn.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        // Skips dismissal when the fragment is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Allowing state loss keeps dismissal after onSaveInstanceState from throwing.
        super.dismissAllowingStateLoss();
    }

    public interface UpdateOkClickListener {
        void onUpdateOkClick(String loadUrl);
    }

}
