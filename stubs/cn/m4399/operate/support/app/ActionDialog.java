package cn.m4399.operate.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Plain stand-in for the operate SDK's ActionDialog, which this project doesn't hold: a dialog
 * showing the builder's layout above its negative (android.R.id.button2) and positive
 * (android.R.id.button1) buttons, then calling onInitView.
 */
public abstract class ActionDialog extends Dialog {
    private final AbsDialog.Builder builder;

    public ActionDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity);
        this.builder = builder;
    }

    protected abstract void onInitView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(LayoutInflater.from(getContext()).inflate(builder.layout, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button(android.R.id.button2, builder.negativeText, builder.negative, BUTTON_NEGATIVE),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(android.R.id.button1, builder.positiveText, builder.positive, BUTTON_POSITIVE),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        if (builder.width > 0) {
            getWindow().setLayout(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        onInitView();
    }

    private Button button(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ActionDialog.this, which);
            }
        });
        return button;
    }
}
