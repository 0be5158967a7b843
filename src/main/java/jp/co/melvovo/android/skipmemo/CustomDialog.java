/*
 * Base dialog that wraps a subclass's layout in a shared frame with OK and Cancel buttons.
 * onCreate builds the frame from customdlg and inflates layoutId into its customlayout container,
 * unless contentView is already set. It then wires both buttons to onClick and calls
 * onContentReady last, so the subclass can look up its views. Either button runs onOk or onCancel
 * and then dismisses the dialog.
 */
package jp.co.melvovo.android.skipmemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.melvovo.android.sokumemo.R;

public abstract class CustomDialog extends Dialog implements
        View.OnClickListener {

    String title;
    int layoutId;
    View contentView;

    public CustomDialog(Context context, String title, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        this.title = title;
    }

    public abstract void onOk(View v);
    /**
     * Needs the content view that onCreate sets, so call it from onContentReady or later; GONE
     * also frees the panel's space, unlike INVISIBLE.
     */
    public void setControlPanelVisible(boolean visible)
    {
        View view = findViewById(R.id.controlpanel);
        if(visible){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }
    public abstract void onContentReady(View v);
    public void onCancel(View v){
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            onOk(v);
        } else if( v.getId() == R.id.btnCancel){
            onCancel(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty title drops the title bar and uses the droid_normal background;
        // requestWindowFeature has to run before setContentView, so this check comes first.
        if(title == null || title.length() == 0){
            Drawable d = getContext().getResources().getDrawable(R.drawable.droid_normal);
            getWindow().setBackgroundDrawable(d);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.customdlg);

        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(layoutId, null);
        }
        LinearLayout customlayout = (LinearLayout) findViewById(R.id.customlayout);
        customlayout.addView(contentView);

        // Only a non-empty title is set, matching the no-title case above.
        if (title != null && title.length() > 0) {
            setTitle(title);
        }

        Button ok = (Button) findViewById(R.id.btnOk);
        Button cancel = (Button) findViewById(R.id.btnCancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Called after the buttons are wired, so a subclass may hide the control panel or add
        // listeners here.
        this.onContentReady(contentView);
    }
}
