/*
 * Shows a bottom sheet of share targets over an Activity and reports the chosen channel to an
 * IShareClickListener as a ShareConst code. Each call to shows builds a fresh sheet and dismisses
 * any earlier one first. destroy or the cancel button tears the sheet down. Without a listener,
 * taps only close the sheet.
 */
package red.maw.qq.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import red.maw.qq.R;
import red.maw.qq.consts.ShareConst;
import red.maw.qq.views.BottomView;

public class ShareDialog implements View.OnClickListener {

    private Activity context;
    private BottomView bottomView;
    private IShareClickListener clickListener;

    public void setIShareClickListener(IShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ShareDialog(Activity ctx) {
        this.context = ctx;
    }

    public void shows() {

        // With a null activity there is nothing to inflate into, so the call does nothing.
        if (context == null) {
            return;
        }

        // Dismissing the previous sheet first keeps repeated calls from stacking sheets on screen.
        if (bottomView != null) {
            bottomView.dismissBottomView();
            bottomView = null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.share_wechat_iv).setOnClickListener(this);
        view.findViewById(R.id.share_moment_iv).setOnClickListener(this);
        view.findViewById(R.id.share_qq_iv).setOnClickListener(this);
        view.findViewById(R.id.share_cancel_btn).setOnClickListener(this);

        bottomView = new BottomView(context, R.style.BottomViewTheme_Bg_Trans, view);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        // Showing over a finishing activity is skipped, but the sheet is still kept in the field
        // so that destroy can dismiss it.
        if (!context.isFinishing()) {
            bottomView.showBottomView(true);
        }
    }

    public void destroy() {
        if (bottomView != null) {
            bottomView.dismissBottomView();
            bottomView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet before dispatching. The field keeps its reference until the
        // next shows or destroy.
        if (bottomView != null) {
            bottomView.dismissBottomView();
        }
        switch (v.getId()) {
            case R.id.share_wechat_iv:
                if (clickListener != null) {
                    clickListener.onShareClick(ShareConst.WX_FRIEND);
                }
                break;
            case R.id.share_moment_iv:
                if (clickListener != null) {
                    clickListener.onShareClick(ShareConst.WX_MOMENT);
                }
                break;
            case R.id.share_qq_iv:
                if (clickListener != null) {
                    clickListener.onShareClick(ShareConst.QQ);
                }
                break;
            // Cancel reports nothing to the listener and also clears the sheet reference.
            case R.id.share_cancel_btn:
                destroy();
                break;
            default:
                break;
        }
    }

    public interface IShareClickListener {
        void onShareClick(int type);
    }
}
