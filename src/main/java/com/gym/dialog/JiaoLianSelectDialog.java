/*
 * Full-screen dialog that lists every coach returned by Workman.getAllCoachN and lets the user
 * pick one coach or an "all" row. Tapping a list row dismisses the dialog and reports that
 * Workman's uid along with the object. Tapping the all row reports uid 0 with a new empty Workman.
 * setSelectedCoachId follows the same convention: it ticks the all row for 0, or flags the
 * matching Workman and refreshes the adapter. The list is filled in initViews, so the selection
 * must be set after the views are initialised.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseAdapter;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.followup.Workman;
import com.gym.user.Career;
import com.gym.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JiaoLianSelectDialog extends BaseFullScreenDialog {

    /**
     * Created in initViews and shares the list instance below, so flags set on its Workman items
     * appear on the next refresh.
     */
    private JiaoLianAdapter adapter = null;
    private ArrayList<Workman> list = new ArrayList<Workman>();
    private ImageView allImage = null;

    public JiaoLianSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaolian_select_dialog_view);
        init();
    }

    @Override
    protected void initTitle() {
        CommonKotlinTitleView commonTitleView = (CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonTitleView.setCenterTitle("选择教练");
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        allImage = (ImageView)findViewById(R.id.all_selectImage);
        ListView listView = (ListView)findViewById(com.smartfuns.gym.R.id.listView);
        // Adding into the existing list keeps the adapter and the click handler on the same
        // object, so a click position indexes it directly.
        list.addAll(Workman.getAllCoachN());
        listView.setAdapter(adapter = new JiaoLianAdapter(context, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss comes first, so the dialog closes even when no listener is set.
                JiaoLianSelectDialog.this.dismiss();
                if(onJiaoLianSelectListener == null){
                    return;
                }
                Workman workman = list.get(position);
                onJiaoLianSelectListener.onJiaoLianSelect(workman.getUid(), workman);
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaoLianSelectDialog.this.dismiss();
                if(onJiaoLianSelectListener == null){
                    return;
                }
                // Uid 0 stands for no specific coach; setSelectedCoachId uses the same value to
                // tick this row.
                onJiaoLianSelectListener.onJiaoLianSelect(0, new Workman());
            }
        });
    }

    /**
     * 设置选择的教练id
     * @param selectedCoachUid 教练id
     */
    public void setSelectedCoachId(int selectedCoachUid) {
        // Uid 0 ticks the all row and leaves every Workman flag as it is.
        if (selectedCoachUid == 0) {
            allImage.setImageResource(R.drawable.gou_selected);
            return;
        }
        // Only the first Workman with a matching uid is flagged, and flags set by earlier calls
        // are not cleared.
        allImage.setImageResource(R.drawable.un_selected_circle_icon);
        for (Workman workman : list) {
            if (workman.getUid() == selectedCoachUid) {
                workman.setSelected(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private OnJiaoLianSelectListener onJiaoLianSelectListener = null;

    public interface OnJiaoLianSelectListener {
        void onJiaoLianSelect(int coachId,Workman workman);
    }

    public void setOnJiaoLianSelectListener(OnJiaoLianSelectListener onJiaoLianSelectListener) {
        this.onJiaoLianSelectListener = onJiaoLianSelectListener;
    }

    /**
     * Binds each Workman row: the avatar from image and sex, the name, and a position label chosen
     * from the career code.
     */
    class JiaoLianAdapter extends IBaseAdapter<Workman> {
        public JiaoLianAdapter(Context context, List<Workman> list) {
            super(context, list, R.layout.workman_selector_adapter_view);
        }

        @Override
        public void getConvertView(View convertView, List<Workman> list, int position) {
            ImageView selectImage = (ImageView)ViewHolder.getView(convertView, R.id.selectImage);
            CommonCircleUserImgView sallerHeaderImage = (CommonCircleUserImgView)ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
            CustomFontTextView userNameText = (CustomFontTextView)ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
            CustomFontTextView jobNumText = (CustomFontTextView)ViewHolder.getView(convertView, R.id.tel_textView);

            selectImage.setVisibility(View.GONE);
            Workman sale = list.get(position);

            boolean isSelected = sale.isSelected();
            int sex = sale.getSex();
            int career = sale.getCareer();

            selectImage.setImageResource(isSelected?R.drawable.gou_selected : R.drawable.un_selected_circle_icon);
            sallerHeaderImage.setUserInfo(sale.getImage(), sex);
            userNameText.setText(sale.getName());
            // The career code is compared against the Career values in order; any code that
            // matches none falls through to the final generic label.
            if (career == Career.SALES.getCareer()) {
                jobNumText.setText("职位: 会籍");
            }else if (career == Career.SALES_MGR.getCareer()) {
                jobNumText.setText("职位: 会籍主管");
            }else if (career == Career.SALES_LEADER.getCareer()){
                jobNumText.setText("职位: 会籍组长");
            }else if (career == Career.COACH.getCareer()) {
                jobNumText.setText("职位: 教练");
            }else if (career == Career.COACH_MGR.getCareer()) {
                jobNumText.setText("职位: 教练主管");
            }else {
                jobNumText.setText("职位: 其他");
            }
        }
    }
}
