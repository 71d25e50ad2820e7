/*
 * Shows a long toast, or builds a non-cancelable terms-and-privacy dialog whose notice text holds
 * two clickable titles. The dialog is shown before its views are looked up and resized. Each
 * title's span calls its own callback, and each button dismisses the dialog before calling its
 * listener.
 */
package red.maw.qq.ext

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import android.widget.Toast
import red.maw.qq.R

fun Context.showToast(string: String) {
    Toast.makeText(this, string, Toast.LENGTH_LONG).show()
}

@SuppressLint("SetTextI18n")
fun Context.showHomeServiceAndPrivacyDialog(
    appName: String,
    agreementColor: Int,
    serviceAgreementClick: (() -> Unit), privacyAgreementClick: (() -> Unit),
    positiveClick: OnClickListener, navigateClick: OnClickListener,
) {
    val dialog = Dialog(this, R.style.Teldialog)
    dialog.setContentView(R.layout.dialog_agreement)
    // With back-key and outside-touch cancelling off, the user can leave only through the two
    // buttons.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    val agreementRootView = dialog.findViewById<View>(R.id.agreementRootView)
    val params = agreementRootView.layoutParams
    // Width is the screen width minus 36 passed through toPixel, and height keeps a 338:455 ratio
    // with integer division. For example, a width of 1044 gives 1044*455/338 = 1405.
    params.width = screenWidthPixels() - 36.toPixel(this)
    params.height = params.width * 455 / 338
    agreementRootView.layoutParams = params
    val contentTv = dialog.findViewById<TextView>(R.id.contentTv)
    // Every literal {appName} placeholder in the layout text is replaced, case-sensitively.
    contentTv.text = contentTv.text.toString().replace("{appName}", appName, false)
    val tipTv = dialog.findViewById<TextView>(R.id.tipTv)
    tipTv.highlightColor = android.graphics.Color.TRANSPARENT //点击后的颜色
    val strings = "【特别提示】当你点击「我同意」即表示你已充分阅读、理解并接受《用户协议》及《隐私政策》的全部内容。"
    val serviceAgreementStart = strings.indexOf("《用户协议》")
    val privacyAgreementStart = strings.indexOf("《隐私政策》")
    val spannableString = SpannableString(strings)
    //可点击的文本span
    val serviceClickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            serviceAgreementClick.invoke()
        }
        
        // The super call applies the default link styling; only the color is then overridden.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = agreementColor //设置文字颜色
        }
    }
    //可点击的文本span
    val privacyClickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            privacyAgreementClick.invoke()
        }
        
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = agreementColor
        }
    }
    // The end offset adds 6, the length of 《用户协议》 including its brackets, so the span covers
    // exactly that title.
    spannableString.setSpan(
        serviceClickSpan,
        serviceAgreementStart, serviceAgreementStart + 6,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    spannableString.setSpan(
        privacyClickSpan,
        privacyAgreementStart,
        privacyAgreementStart + 6,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    tipTv.text = spannableString
    //开始响应点击事件
    tipTv.movementMethod = object : LinkMovementMethod() {}
    // The dialog is dismissed first, then the click is forwarded with the tapped view.
    dialog.findViewById<View>(R.id.notAgreeBtn).setOnClickListener { view ->
        dialog.dismiss()
        navigateClick.onClick(view)
    }
    dialog.findViewById<View>(R.id.agreeBtn).setOnClickListener { view ->
        dialog.dismiss()
        positiveClick.onClick(view)
    }
}
