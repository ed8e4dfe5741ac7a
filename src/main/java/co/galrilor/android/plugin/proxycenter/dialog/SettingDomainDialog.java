/*
 * Shows a list of CodeManageBean items in a two-column grid inside a dialog and reports the id of
 * the chosen item when the commit text is tapped. The constructor stores the data and context
 * before calling init, which inflates the layout, binds the views and routes the adapter's clicks
 * back to this dialog. Each item click moves the highlight to the tapped cell and replaces the
 * commit handler, so only the most recent choice reaches OnDialogItemClickListener before the
 * dialog closes.
 */
package co.galrilor.android.plugin.proxycenter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrilor.adapter.recycler.base.OnItemClick;
import co.galrilor.android.plugin.proxycenter.R;
import co.galrilor.android.plugin.proxycenter.adpter.SettingDomainDialogAdapter;
import co.galrilor.android.plugin.proxycenter.model.CodeManageBean;

import java.util.List;

/**
 * 设置域名 弹窗
 */

public class SettingDomainDialog extends BaseDialog implements OnItemClick {

    private RecyclerView listView;
    private SettingDomainDialogAdapter adapter;
    private GridLayoutManager layoutManager;
    private Context mContext;
    private List<CodeManageBean> data;
    public TextView dialog_tv_title;
    private TextView content;
    public TextView dialog_tv_content;
    public TextView dialog_tv_cancel;
    public TextView dialog_tv_commit;
    public RelativeLayout dialog_root;

    public interface OnDialogItemClickListener {
        void onSecondCommitListener(String onclick);
    }

    public OnDialogItemClickListener listener;

    public OnDialogItemClickListener getDialogItemClickListener() {
        return listener;
    }

    public void setDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }


    public SettingDomainDialog(Context context, int themeDialog, List<CodeManageBean> data) {
        super(context, themeDialog);
        this.data = data;
        this.mContext = context;
        init(context);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void init(Context context) {
        View root = View.inflate(context, R.layout.dialog_setting_domain, null);
        dialog_root = root.findViewById(R.id.dialog_root);
        listView = (RecyclerView) root.findViewById(R.id.dialog_set_list);
        dialog_tv_title = root.findViewById(R.id.dialog_tv_title);
        dialog_tv_content = root.findViewById(R.id.dialog_tv_content);
        dialog_tv_commit = root.findViewById(R.id.dialog_tv_commit);

        // On the first run the adapter is null, so the grid and the adapter are built. A later
        // init keeps the existing adapter and only notifies it of changes in the same data list.
        if (adapter == null) {
            layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);
            adapter = new SettingDomainDialogAdapter(context, data);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
        setContentView(root);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // content holds the cell highlighted last; it is null before the first click, so nothing
        // is reset then.
        if (content != null) {
            content.setBackgroundResource(R.drawable.dialog_caizhong_select_bg);
        }
        content = view.findViewById(R.id.tv_content);
        content.setBackgroundResource(R.drawable.select_bg);
        String id = data.get(position).getId();
        // Until an item is clicked this class sets no listener on the commit text; the first click
        // colors it and installs one.
        dialog_tv_commit.setTextColor(mContext.getResources().getColor(R.color.color_f13131));
        // Each click replaces the previous listener with one that captures that click's id; for
        // example, clicking position 0 and then position 3 sends the id of item 3.
        dialog_tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondCommitListener(id);
                }
                self().dismiss();
            }
        });
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void setContentText(CharSequence contentText) {
        dialog_tv_content.setText(contentText);
    }

}
