/*
 * A dialog with a title, a message and up to two buttons, laid out from tips_dialog; the type
 * given to the constructor decides in onCreate which button is hidden. Views exist only after
 * onCreate, so the text and title setters silently skip calls made before it. The button-text and
 * enable methods use the buttons directly and need onCreate to have run. Listeners set early are
 * stored and attached in onCreate, and listeners set later are attached at once.
 */
package me.elrovik.dev.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import me.elrovik.dev.R;

/**
 * confirm dlg.
 */
public class TipsDlg extends Dialog {

	/**
	 ok dlg
	 */
	static public final int TYPE_OK = 1;
	/**
	 cancel dlg
	 */
	static public final int TYPE_CANCEL = 2;
	/**
	 ok and cancel dlg
	 */
	static public final int TYPE_OK_CANCEL = 3;
	

	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;
	/**
	 * Defaults to TYPE_OK, but the constructor always overwrites it.
	 */
	private int dlg_type = TYPE_OK;

	
	private Button btnOK = null;
    private Button btnCancel = null;
    private TextView textView = null;
    private TextView titleView = null;
	
	public TextView getTitleView() {
		return titleView;
	}

    public TipsDlg(Context context,int type) {
        super(context, R.style.LoadingDialog);

        dlg_type = type;
	}
    public Button getBtnCancel() {
		return btnCancel;
	}
    
	public Button getBtnOK() {
		return btnOK;
	}
	
    /**
     * Greys out the OK button and makes it unclickable; setBtnOkEnable restores the orange
     * selector.
     */
    public void setBtnOkDisable(){
    	this.btnOK.setClickable(false);
    	this.btnOK.setBackgroundResource(R.drawable.btn_grey);
    }
    
    public void setBtnOkEnable(){
    	this.btnOK.setClickable(true);
    	this.btnOK.setBackgroundResource(R.drawable.btn_orange_selector);
    }
    
	/**
	 * Storing the listener and attaching it only if the button exists lets callers set it before
	 * or after the dialog is created.
	 */
	public void setBtnOKListener( View.OnClickListener listener) {
		okListener = listener;
		if ( btnOK != null ) {
			btnOK.setOnClickListener(okListener);
		}
	}
	
	public void setBtnCancelListener( View.OnClickListener listener) {
		cancelListener = listener;
		if ( btnCancel != null ) {
			btnCancel.setOnClickListener(cancelListener);
		}
	}
	
	
	public void setText(final String text)
	{
		// A null text leaves the current message unchanged.
		if( textView != null && text!= null )
		{
			textView.setText(text);
		}		
	}
	
	public void setText(int stringId)
	{
		if( textView != null )
		{
			textView.setText(stringId);
		}		
	}
	
	public void setTitle(String title){
		if( titleView != null && title != null )
		{
			titleView.setText(title);
		}			
	}
	
	@Override
	public void setTitle(int stringId){
		if( titleView != null  )
		{
			titleView.setText(stringId);
		}			
	}
	
	public TextView getTextView(){
		return textView;
	}
	
	public void setBtnOkText(int stringId){
		btnOK.setText(stringId);
	}
	
	public void setBtnOkText(String text){
		btnOK.setText(text);
	}
	
	public void setBtnCancelText(int stringId){
		btnCancel.setText(stringId);
	}
	
	public void setBtnCancelText(String text){
		btnCancel.setText(text);
	}
	
	public String getText(){
		return textView.getText().toString();
	}
	
	public int getType(){
		return dlg_type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.tips_dialog);

		// 关闭按钮
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOK = (Button) findViewById(R.id.btn_update);
		titleView  =  (TextView)findViewById(R.id.tv_title);
		textView = (TextView) findViewById(R.id.tv_content);
		
		// Any other type hides neither button, so both keep their layout visibility.
		switch ( dlg_type ) {
		case TYPE_OK:
			btnCancel.setVisibility(View.GONE);
			break;
			
		case TYPE_CANCEL:
			btnOK.setVisibility(View.GONE);
			break;
			
		case TYPE_OK_CANCEL:
			btnCancel.setVisibility(View.VISIBLE);
			btnOK.setVisibility(View.VISIBLE);	
			break;
		}

		// Attaches listeners that were set before the buttons existed.
		if ( okListener != null ) {
			btnOK.setOnClickListener( okListener );
		}
		
		if ( cancelListener != null ) {
			btnCancel.setOnClickListener( cancelListener );
		}
		
	}
}
