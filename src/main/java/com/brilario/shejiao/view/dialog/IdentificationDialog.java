/*
 * A bottom sheet that offers two identification choices. Picking one opens the student or the
 * "BigV" identification activity and closes the sheet; cancel just closes it. Its view fields are
 * filled by IdentificationDialog_ViewBinding, and init() attaches the click listener in onCreate,
 * so the binding must have run by then.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.identification.BigVActivity;
import com.brilario.shejiao.identification.IdentificationStudentActivity;

/**
 * Description:选择认证方式的底部Dialog
 */
public class IdentificationDialog extends BottomCustomDialog implements View.OnClickListener {
    Context context;

    private View mDialogView;
    /**
     * Assigned by IdentificationDialog_ViewBinding; they stay null until that binding runs.
     */
    @BindView(R.id.widget_iden_1)
    LinearLayout widget_iden_1;
    @BindView(R.id.widget_iden_2)
    LinearLayout widget_iden_2;
    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    public IdentificationDialog(Context context) {
        // The style and layout are passed to BottomCustomDialog; the theme argument of the second
        // constructor is not used.
        super(context, R.style.SucessDialog, R.layout.dialog_indentification);
        this.context = context;
    }

    public IdentificationDialog(Context context, int theme) {
        super(context, R.style.SucessDialog, R.layout.dialog_indentification);
        this.context = context;
        initAnim();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        init(getContext());
    }

    private void initAnim() {
    }


    private void init(Context context) {

        widget_iden_1.setOnClickListener(this);
        widget_iden_2.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.widget_iden_1 == id) {
            // Uses the constructor's context to start the activity, then dismisses so the sheet
            // does not stay over it.
            Intent intent1 = new Intent(context, IdentificationStudentActivity.class);
            context.startActivity(intent1);
            dismiss();
        } else if (R.id.widget_iden_2 == id) {
            Intent intent = new Intent(context, BigVActivity.class);
            context.startActivity(intent);
            dismiss();
        }else if (R.id.btn_cancel == id) {
            dismiss();
        }
    }
}
