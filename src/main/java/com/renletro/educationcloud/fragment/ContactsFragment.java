/*
 * Contact list page built on IndexableLayout. initView finds the layout, sets up the Pinyin helper
 * with the Chinese city dictionary, and creates an AddressBookPresenter bound to this view.
 * loadData starts the presenter's request, and the fragment hands over the layout through
 * getIndexableLayout.
 */
package com.renletro.educationcloud.fragment;

import android.view.View;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.renletro.educationcloud.R;
import com.renletro.educationcloud.presenter.AddressBookPresenter;
import com.renletro.educationcloud.view.IAddressBookView;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * @类说明：通讯录列表视图
 */
public class ContactsFragment extends LazyLoadFragment implements IAddressBookView {
    private IndexableLayout indexableLayout;
    private AddressBookPresenter addressBookPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contracts;
    }

    @Override
    protected void initView(View view) {
        indexableLayout = (IndexableLayout) view.findViewById(R.id.indexableLayout);
        // Pinyin is set up before the presenter exists, so it is ready by the time any loaded
        // contacts can reach the layout.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(getContext())));
        addressBookPresenter = new AddressBookPresenter(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        addressBookPresenter.attempt();
    }

    @Override
    public IndexableLayout getIndexableLayout() {
        return indexableLayout;
    }
}
