/*
 * Loads the address book for the stored token in the background and shows it as an indexed contact
 * list whose entries open an IM chat. attempt shows a progress dialog and runs an AsyncTask that
 * calls ApiManager. On the main thread it then either stops quietly on a null response, toasts the
 * server message on failure, or passes the list to showAddressBookList. addressBookTask doubles as
 * a busy flag: it is non-null while a load is in flight, so repeated calls are ignored, and every
 * outcome resets it so the next attempt can run. The inner adapter, view holders and entity type
 * exist only to render that list.
 */
package com.renletro.educationcloud.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.common.presenter.BasePresenter;
import com.renletro.educationcloud.Application;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.api.ApiManager;
import com.renletro.educationcloud.bean.AddressBookInfo;
import com.renletro.educationcloud.bean.AddressBookResp;
import com.renletro.educationcloud.preferences.LoginPreferences;
import com.renletro.educationcloud.view.IAddressBookView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

public class AddressBookPresenter extends BasePresenter {

    private AsyncTask<Void, Void, AddressBookResp> addressBookTask;
    private IAddressBookView mAddressBookView;

    public AddressBookPresenter(IAddressBookView addressBookView) {
        this.mAddressBookView = addressBookView;
    }

    public void attempt() {
        // Calls made while a load is running are dropped; a dialog is only created for a new load.
        if (addressBookTask == null) {
            //显示进度对话框
            final ProgressDialog progressDialog = new ProgressDialog(
                    mAddressBookView.getContext(),
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在加载联系人 ...");
            progressDialog.show();

            addressBookTask = new AsyncTask<Void, Void, AddressBookResp>() {
                @Override
                protected AddressBookResp doInBackground(Void... voids) {
                    // Runs on a background thread, with the token read from LoginPreferences at
                    // that moment, which is "" if none is stored.
                    ApiManager apiManager = ApiManager.create(mAddressBookView.getContext());

                    AddressBookResp addressBookResp = apiManager.getAddressBook(LoginPreferences.getToken());
                    return addressBookResp;

                }

                @Override
                protected void onPostExecute(AddressBookResp addressBookResp) {
                    // A null response only dismisses the dialog and clears the task, with no
                    // message to the user.
                    if (addressBookResp == null) {
                        progressDialog.dismiss();
                        addressBookTask = null;

                    } else {
                        if (!addressBookResp.isSuccess()) {
                            progressDialog.dismiss();
                            Toast.makeText(mAddressBookView.getContext(), addressBookResp.getMsg(), Toast.LENGTH_SHORT).show();
                            addressBookTask = null;
                        } else {
                            progressDialog.dismiss();
                            showAddressBookList(addressBookResp.getAddressBookList());
                            addressBookTask = null;

                            super.onPostExecute(addressBookResp);
                        }
                    }
                }
            };
            addressBookTask.execute();
        }
    }

    private void showAddressBookList(List<AddressBookInfo> addressBookList) {
        // init recyclerView
        mAddressBookView.getIndexableLayout().setLayoutManager(new LinearLayoutManager(mAddressBookView.getContext()));
        AddressBookAdapter adapter = new AddressBookAdapter(mAddressBookView.getContext());
        mAddressBookView.getIndexableLayout().setAdapter(adapter);

        // init data
        List<AddressBookEntity> list = new ArrayList<>();

        // A null list produces an empty adapter rather than an error.
        if (addressBookList != null) {
            for (AddressBookInfo addressBook : addressBookList) {
                AddressBookEntity entity = new AddressBookEntity();
                entity.setName(addressBook.getUserName());
                entity.setMobile(addressBook.getMobile());
                entity.setChatUserId(addressBook.getChatUserId());
                // The user name is the field the IndexableLayout sorts and groups entries by.
                entity.setFieldIndexBy(addressBook.getUserName());
                list.add(entity);
            }
        }
        adapter.setDatas(list);

        // set Material Design OverLay
        mAddressBookView.getIndexableLayout().setOverlayStyle_MaterialDesign(Color.RED);

        // set Compare Mode
        mAddressBookView.getIndexableLayout().setCompareMode(0);

        // The click hands over the entity itself, so the two positions are not needed here.
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<AddressBookEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, AddressBookEntity entity) {
                showAddressBook(entity);
            }
        });

    }

    private void showAddressBook(AddressBookEntity entity) {
        // A null or empty chat id means the contact has no IM account, so only a Toast is shown.
        if (!TextUtils.isEmpty(entity.getChatUserId())) {
            ((Application) Application.getInstance()).startP2PSession(entity.getChatUserId());
        } else {
            Toast.makeText(mAddressBookView.getContext(), "该用户未创建IM聊天账号!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holder for a group title row, created by onCreateTitleViewHolder.
     */
    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.fragment_contracts_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMobile;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.fragment_contracts_name);
            tvMobile = (TextView) itemView.findViewById(R.id.fragment_contracts_mobile);
        }
    }

    /**
     * Title rows and contact rows use separate layouts; the casts in the bind methods rely on each
     * create method returning the matching holder type.
     */
    private class AddressBookAdapter extends IndexableAdapter<AddressBookEntity> {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public AddressBookAdapter(Context context) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = mLayoutInflater.inflate(R.layout.fragment_contracts_index, parent, false);
            return new IndexVH(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = mLayoutInflater.inflate(R.layout.fragment_contracts_item, parent, false);
            return new ContentVH(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            IndexVH vh = (IndexVH) holder;
            vh.tv.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, AddressBookEntity entity) {
            ContentVH vh = (ContentVH) holder;
            vh.tvName.setText(entity.getName());
            vh.tvMobile.setText(entity.getMobile());
            // Numbers of contacts with an IM account turn green. Because RecyclerView reuses
            // holders, the else branch copies the name's colours back so a reused row does not
            // stay green.
            if (!TextUtils.isEmpty(entity.getChatUserId())) {
                vh.tvMobile.setTextColor(Color.GREEN);
            } else {
                // 复用的行恢复默认颜色（姓名的颜色）
                vh.tvMobile.setTextColor(vh.tvName.getTextColors());
            }
        }
    }


    /**
     * Holds one contact's display values; fieldIndex and pinyin start as "" rather than null.
     */
    private class AddressBookEntity implements IndexableEntity {

        private String fieldIndex = "";
        private String pinyin = "";

        private String name;
        private String mobile;
        private String chatUserId;

        @Override
        public String getFieldIndexBy() {
            return fieldIndex;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            fieldIndex = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getChatUserId() {
            return chatUserId;
        }

        public void setChatUserId(String chatUserId) {
            this.chatUserId = chatUserId;
        }
    }
}
