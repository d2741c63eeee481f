/*
 * Message list screen that reloads all messages from MsgDbHelper into one shared list backing a
 * MsgAdapter. The reload happens each time the screen starts and whenever the new-push-message
 * broadcast arrives. The title's right button offers mark-all-read and clear-all, and tapping a
 * row marks it read and opens SubTypeMsgActivity for that row's category. Every change first
 * updates the in-memory list and refreshes the adapter, then applies the same change through
 * MsgDbHelper.
 */
package com.gym.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.dialog.CommonItemDialog;
import com.gym.dialog.DialogHelper;
import com.gym.dialog.OnCommonDialogBtnClickListener;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.empty.BaseEmptyView;

import java.util.ArrayList;

public class MsgActivity extends BaseKotlinActivity {

    private Context mContext = null;
    private ListView listView = null;

    /**
     * This is the same list instance the adapter was built with, so it is cleared and refilled in
     * place and never replaced. Assigning a new list would detach it from the adapter.
     */
    private ArrayList<Msg> list = null;
    private MsgAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        mContext = this;
        initActivity(true);
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView titleView = (CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        titleView.setCenterTitle("消息");
        titleView.setRightBtnVisibility(View.VISIBLE);
        titleView.setRightBtnIcon(R.drawable.msg_icon_gengduo);
        titleView.setDividerLineVisibility(View.GONE);
        titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
            @Override
            public void onRightBtnClick() {
                CommonItemDialog dialog = new CommonItemDialog(mContext);
                dialog.show();
                dialog.setItemText("操作", "全部标记为已读", "全部清空", "取消");
                dialog.setDialogItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Index 0 marks everything read. Index 1 clears all messages after a
                        // confirmation. Any other index, such as the cancel item, does nothing.
                        if(0 == index){
                            for (Msg msg : list) {
                                msg.setUnReadCount(0);
                            }
                            adapter.notifyDataSetChanged();
                            MsgDbHelper.readAllMsg();
                        }else if(1 == index){
                            DialogHelper.Companion.showCommonKotlinDialog(getContext(), "确定全部清空?", "取消", "确定", new OnCommonDialogBtnClickListener() {
                                // Runs only when the confirm button of the confirmation dialog is
                                // pressed.
                                @Override
                                public void onRightBtnClick() {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    MsgDbHelper.deleteAllMsg();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initViews() {
        listView = (ListView)findViewById(com.smartfuns.gym.R.id.listView);

        // list and adapter are created here, and onStart, the menu and the row click all use them,
        // so they must exist before the first onStart.
        list = new ArrayList<Msg>();
        adapter = new MsgAdapter(mContext, list);
        listView.setAdapter(adapter);

        addEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked read in memory before the database call, so its badge is
                // already gone when the adapter refreshes.
                Msg msg = list.get(position);
                msg.setUnReadCount(0);
                adapter.notifyDataSetChanged(listView, position);
                MsgDbHelper.readMsg(msg);

                Intent intent = new Intent(mContext, SubTypeMsgActivity.class);
                // SubTypeMsgActivity receives the category code under the "bigType" extra.
                intent.putExtra("bigType", msg.getBigType());
                startActivity(intent);
            }
        });
    }

    /**
     * The empty view is added to the ListView's parent because ListView.setEmptyView only switches
     * the visibility of a view already in the layout. It shows whenever the list has no rows.
     */
    private void addEmptyView() {
        ViewGroup viewGroup = (ViewGroup)listView.getParent();
        BaseEmptyView emptyView = new BaseEmptyView(mContext);
        emptyView.setEmptyText("暂无消息");
        emptyView.setEmptyIcon(R.drawable.empty_icon_nomsg);
        viewGroup.addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * Replaces the whole list with the current database contents, so in-memory read marks give way
     * to what MsgDbHelper stored.
     */
    private void reGetMsgs(){
        list.clear();
        list.addAll(MsgDbHelper.getMsgs());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reGetMsgs();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reGetMsgs();
    }

    /**
     * Returns the single action name that onBroadcastReceive compares against.
     */
    @Override
    public ArrayList<String> addBroadCastAction() {
        ArrayList<String> broadcastActions = new ArrayList<>();
        broadcastActions.add("LD_gym_newPushMsgArrived");
        return broadcastActions;
    }

    @Override
    public void onBroadcastReceive(Context context, String action, Intent intent) {
        if(action.equals("LD_gym_newPushMsgArrived")){
            reGetMsgs();
        }

    }
}
