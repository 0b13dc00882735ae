/*
 * Lets the user pick contacts from the device address book and returns the picks to the caller
 * through the activity result. A background task reads the contacts provider into beans keyed by
 * contact id, sorts the named ones by insertion and expands each bean through parsetoList. It then
 * marks the caller's preselected users. When the task ends, freshData builds the horizontal strip
 * of picked contacts and shows the list fragment. The strip adapter and the list fragment's
 * adapter are kept in step by the select-all toggle, chip taps and the search screen's result.
 * Confirming writes the strip's contents back into the shared paramBean.
 */
package com.garnedor.mp.pluginkit.contactselect.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.contactselect.adapter.PluginAddMemberAdapter;
import com.garnedor.mp.pluginkit.contactselect.callback.OnClickReturn;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.pluginkit.contactselect.fragment.PluginChooseListFragment;
import com.garnedor.mp.pluginkit.contactselect.util.Pinyin4jUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.contactsidebar.CharacterParser;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.plugins.contactselect.bean.ContactBean;
import org.plugins.contactselect.bean.ContactParamBean;
import org.plugins.contactselect.bean.PhoneBean;
import org.plugins.contactselect.bean.SelectedContactBean;

@Route(path = "/cordova/select_contact")
public class PluginSelectContactActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it. The background task clears and refills it on each run,
     * and it ends up holding the sorted, expanded contact beans.
     */
    public static List<ContactBean> contactBeans = new ArrayList<>();
    /**
     * Static default that getExras replaces with the caller's bean. The task, the select-all logic
     * and the enable checks all read this field directly.
     */
    public static ContactParamBean paramBean = new ContactParamBean();
    private RecyclerView addMember;   //选择人容器
    private List<Fragment> addedFragments = new ArrayList<>();
    private Fragment currentFragment = null;
    private TextView confirm;
    /**
     * Limit shown in the confirm label and passed to the search screen. It is forced to 1 in
     * single-select mode, and -1 makes the label show no limit.
     */
    private int maxCount;
    private FragmentManager supportFragmentManager;
    private RelativeLayout search;    //搜索区域
    private ImageView close_contact;   //清空搜索
    private PluginChooseListFragment chooseFragment;//选择好友
    private PluginAddMemberAdapter addadapter;
    /**
     * Select-all toggle state: true means the next press of the right title selects all, false
     * means it clears. showFirstFragment resets it to true.
     */
    private boolean choseTotal = true;

    /**
     * activity oncreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("通讯录");
        showRightTitle(true);
        setRightText("全选");
        getRightText().setOnClickListener(this);
        chooseFragment = PluginChooseListFragment.newInstance("通讯录");
        supportFragmentManager = getSupportFragmentManager();
        // Started after super.onCreate so that paramBean is already set from the intent. The bean
        // is passed in, but doInBackground reads the static field instead.
        new ContactsProcessTask().execute(paramBean);

    }


    /**
     * 设置显示UI视图
     *
     * @return ui视图的id
     */
    protected int setupDataView() {
        return R.layout.plugin_activity_person_choose;
    }

    /**
     * Resets the select-all toggle on every call, even when the list fragment is already showing
     * and the early return skips the transaction.
     */
    public void showFirstFragment() {
        choseTotal = true;
        setRightText("全选");
        // Skips replacing the container when the list fragment is already current, so repeated
        // calls do not commit a redundant transaction.
        if (currentFragment == chooseFragment) {
            return;
        }
        if (chooseFragment == null) {
            chooseFragment = PluginChooseListFragment.newInstance("通讯录");
        }
        currentFragment = chooseFragment;
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, chooseFragment);
        fragmentTransaction.commit();
    }

    /**
     * Back press ends here, and the activity finishes only while fewer than two fragments are
     * recorded in addedFragments. Otherwise the call does nothing.
     */
    public void removeFragment() {
        if (addedFragments.size() < 2) {
            finish();
            return;
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }


    /**
     * Runs from freshData once the task has loaded contacts, so confirm and addMember must already
     * be found by initDataView. It wires the strip adapter's callbacks, optionally preloads picks,
     * then shows the list fragment.
     */
    private void initrRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(layoutManager);
        addadapter = new PluginAddMemberAdapter(this, addMember); //已经选择的
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(ContactBean user, int position) {
                // A chip tap in the strip unchecks the matching list row by id. Only the first row
                // with that id is unchecked, and only that row's change triggers a list refresh.
                if (currentFragment == null) {
                    return;
                }
                PluginChooseListFragment currentFragment1 = (PluginChooseListFragment) currentFragment;
                List<ContactBean> list = currentFragment1.getAdapter().getUsers();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(user.getId())) {
                        list.get(i).setChecked(false);
                        currentFragment1.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        addadapter.setOnDataChange(new OnDataChange() {
            @Override
            public void refreshNum() {

                /**
                 * 判断是否启用单选模式
                 */
                int size = addadapter.getItemCount() - 1;
                // The count shown is one less than the strip adapter's item count. For example, 4
                // items with maxCount 10 gives "确定(3/10)", and with maxCount -1 it gives "确定(3)".
                // Single-select mode shows plain "确定" with no count.
                String texCountStr = "";
                if (paramBean.getSelectType().equals("1")) {
                    texCountStr = "确定";
                } else if (maxCount == -1) {
                    texCountStr = "确定(" + size + ")";
                } else {
                    texCountStr = "确定(" + size + "/" + maxCount + ")";
                }
                // Confirm is clickable and enabled only when that count is positive. Both branches
                // set the same background, and only the text colour differs.
                if (size > 0) {
                    confirm.setClickable(true);
                    confirm.setEnabled(true);
                    confirm.setText(texCountStr);
                    confirm.setTextColor(Color.parseColor("#FFFFFF"));
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                } else {
                    confirm.setClickable(false);
                    confirm.setText(texCountStr);
                    confirm.setEnabled(false);
                    confirm.setTextColor(Color.parseColor("#D0D0D0"));
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                }
            }

        });
        addMember.setAdapter(addadapter);
        // In cancelable mode the preselected contacts, which the task collected into
        // getSelectContacts, start in the strip as removable picks.
        if (paramBean.isCancelable()) {
            addadapter.setDatas(paramBean.getSelectContacts());
            addadapter.notifyDataSetChanged();
        }
        showFirstFragment();


    }

    /**
     * Reads the caller's parameters from the "selectedpeopleparambean" extra, the same key under
     * which onClick returns the result.
     */
    protected void getExras() {
        Intent intent = getIntent();
        try {
            paramBean = (ContactParamBean) intent.getSerializableExtra("selectedpeopleparambean");
            maxCount = paramBean.getMaxCount();
            /**
             * 判断是否启用单选模式
             */
            if (paramBean.getSelectType().equals("1")) {
                // Single-select mode is selectType "1", and it caps both the field and the bean at
                // one pick.
                maxCount = 1;
                paramBean.setMaxCount(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing extra leaving paramBean null so getMaxCount throws,
            // falls back to a fresh bean capped at one. The maxCount field is not set on this
            // path.
            paramBean = new ContactParamBean();
            paramBean.setMaxCount(1);
        }

    }


    /**
     * Views must be found before setListener. initrRecycler and refreshNum later use confirm and
     * addMember without null checks.
     */
    protected void initDataView() {
        confirm = findViewById(R.id.confirm);
        addMember = findViewById(R.id.member_container);
        search = findViewById(R.id.searchArea);
        setListener();
    }

    /**
     * 初始化监听器
     */
    protected void setListener() {
        confirm.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) { //确定
            // Confirm does nothing when the strip adapter reports no items.
            if (addadapter.getItemCount() < 1) {
                return;
            }
            // The strip's contents replace the bean's selection, and the whole bean goes back to
            // the caller under the same key it arrived with.
            paramBean.setSelectContacts(addadapter.getDatas());
            Intent intent = new Intent();
            intent.putExtra("selectedpeopleparambean", paramBean);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.right_title) { // 全选
            if (currentFragment == null) {
                return;
            }
            // Select-all works only on the list fragment's current users and refreshes through
            // chooseFragment's adapter, so both refer to the same fragment here.
            if (currentFragment instanceof PluginChooseListFragment) {
                PluginChooseListFragment currentFragment = (PluginChooseListFragment) this.currentFragment;
                List<ContactBean> list = currentFragment.getAdapter().getUsers();
                // The select-all pass adds only unchecked ones so the selection gets no
                // duplicates. The next press clears the selection and unchecks every toggleable item.
                if (choseTotal) {
                    setRightText("取消");
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).isChecked()) {
                            list.get(i).setChecked(true);
                            addadapter.addData(list.get(i));
                        }
                    }
                } else {
                    setRightText("全选");
                    for (int i = 0; i < list.size(); i++) {
                        // Rows that isContactEnable rejects, meaning non-cancelable preselected
                        // contacts, stay checked. The strip is still emptied completely.
                        if (isContactEnable(list.get(i))) {
                            list.get(i).setChecked(false);
                        }
                    }
                    addadapter.setDatas(new ArrayList<ContactBean>());
                    addadapter.notifyDataSetChanged();
                }
                chooseFragment.getAdapter().notifyDataSetChanged();
                // Flips the toggle only after a press that reached the list fragment, so the
                // right-title text and choseTotal stay paired.
                choseTotal = !choseTotal;
                // Scrolls to the last added chip so a long select-all ends with its newest pick
                // visible.
                if (addadapter.getItemCount() > 0)
                    addMember.smoothScrollToPosition(addadapter.getItemCount() - 1);
            }
        } else if (view.getId() == R.id.searchArea) {
            if (currentFragment instanceof PluginChooseListFragment) {
            }
            // Opens the search screen with the current picks and the limit. Request code 5 is the
            // code that onActivityResult handles.
            Intent addSearchIntent = new Intent(this, PluginAddSearchActivity.class);
            addSearchIntent.putExtra("addContainer", (Serializable) addadapter.getDatas());
            addSearchIntent.putExtra("max_select_count", maxCount);
            startActivityForResult(addSearchIntent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result returns early, so super.onActivityResult is not called for it.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 5:
                // If isConfirm is true, nothing here changes and the call falls through to super.
                // Otherwise the search screen's pick list replaces the strip and the visible list
                // is redrawn.
                boolean isConfirm = data.getBooleanExtra("isConfirm", false);
                Serializable addContainer_result = data.getSerializableExtra("addContainer");
                if (isConfirm) {
                } else {
                    addadapter.setDatas((List<ContactBean>) addContainer_result);
                    if (currentFragment == null) {
                        return;
                    }
                    if (currentFragment instanceof PluginChooseListFragment) {
                        PluginChooseListFragment currentFragment = (PluginChooseListFragment) this.currentFragment;
                        currentFragment.getAdapter().getUsers();
                        currentFragment.getAdapter().notifyDataSetChanged();
                    }
                    // Returns before super.onActivityResult, so the base class never sees a
                    // non-confirm search result.
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public PluginAddMemberAdapter getAddadapter() {
        return addadapter;
    }


    @Override
    public void onBackPressed() {
        removeFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the fragment record after super.finish, so removeFragment's size check starts
        // from an empty list.
        addedFragments.clear();
    }

    /**
     * contact选中
     *
     * @param contact contact
     * @return 选中true 未被选中false
     */
    public boolean isContactChecked(ContactBean contact) {
        // In cancelable mode only the strip decides whether a contact is checked. Otherwise a
        // contact also counts as checked when its id is among the preselected contacts, even if it
        // is absent from the strip.
        if (paramBean.isCancelable()) {
            return getAddadapter().isAdded(contact);
        } else {
            if (getAddadapter().isAdded(contact)) {
                return true;
            }
            for (int i = 0; i < paramBean.getSelectContacts().size(); i++) {
                if (paramBean.getSelectContacts().get(i).getId().equals(contact.getId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * On the first run currentFragment is still null, so the fragment refresh is skipped and
     * initrRecycler shows the list fragment. Later calls refresh the list and rebuild the strip
     * adapter.
     */
    void freshData() {
        if (currentFragment instanceof PluginChooseListFragment) {
            ((PluginChooseListFragment) currentFragment).freshData();
        }
        initrRecycler();
    }

    /**
     * Decides whether a row may be toggled. Cancelable mode allows all rows. Otherwise a contact
     * already in the strip is allowed, a preselected id is locked (false), and any other contact
     * is allowed.
     */
    public boolean isContactEnable(ContactBean contact) {
        if (paramBean.isCancelable()) {
            return true;
        } else {
            if (getAddadapter().isAdded(contact)) {
                return true;
            }
            for (int i = 0; i < paramBean.getSelectContacts().size(); i++) {
                if (paramBean.getSelectContacts().get(i).getId().equals(contact.getId())) {
                    return false;
                }
            }
            return true;

        }
    }

    /**
     * Resolves a group row id to its title, or returns null when the id is null, no cursor comes
     * back or no row matches.
     */
    private String getGroupTitle(ContentResolver resolver, String groupId) {
        if (groupId == null) {
            return null;
        }
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups.TITLE},
                ContactsContract.Groups._ID + "=?", new String[]{groupId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read, and the finally block closes the cursor on
            // every path, including exceptions.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads and orders contacts off the main thread. A progress dialog covers the work, and the
     * result flag is ignored: freshData runs either way.
     */
    class ContactsProcessTask extends AsyncTask<ContactParamBean, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppDialogUtil.getInstance(PluginSelectContactActivity.this).showProgressDialog("请稍候");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            AppDialogUtil.getInstance(PluginSelectContactActivity.this).cancelProgressDialogImmediately();
            freshData();

        }

        @Override
        protected Boolean doInBackground(ContactParamBean... contactParamBeans) {
            try {
                // Clears the shared list first, so a second run does not duplicate contacts from
                // an earlier one.
                contactBeans.clear();
                ContentResolver resolver = getContentResolver();
                // Keyed by contact id so every Data row for the same person merges into one bean.
                // The linked map keeps the order in which ids first appear.
                HashMap<String, ContactBean> baseInfoHashMap = new LinkedHashMap<>();
                String[] projecttions = null;
                // Photo.PHOTO is the DATA15 column, so it is projected only when images are
                // requested, matching the photo branch's guard below.
                if (paramBean.isNeedImage()) {
                    projecttions = new String[]{
                            ContactsContract.Data.CONTACT_ID,
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.Data.DATA1,
                            ContactsContract.Data.DATA1,
                            ContactsContract.Data.DATA4,
                            ContactsContract.Data.DATA15,
                    };
                } else {
                    projecttions = new String[]{
                            ContactsContract.Data.CONTACT_ID,
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.Data.DATA1,
                            ContactsContract.Data.DATA1,
                            ContactsContract.Data.DATA4
                    };
                }
                String where = "mimetype like '%/name%' or mimetype like '%/im%' or " +
                        "mimetype like '%/email%' or mimetype like '%/postal%' or mimetype like '%/group%' or mimetype like '%/contact_event%' " +
                        "or mimetype like '%/note%' or mimetype like '%vnd.android.cursor.item/organization%'";
                // Photo rows are queried only when images are needed. Without them the photo
                // branch is never reached.
                if (paramBean.isNeedImage()) {
                    where += " or " + ContactsContract.Data.MIMETYPE + " like '%/photo%'";
                }
                Cursor dataCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                        projecttions, where,
                        null, null);
                try {
                while (dataCursor.moveToNext()) {
                    ContactBean bean = null;
                    String contact_id = dataCursor.getString(
                            dataCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    // The first row seen for an id creates its bean, and later rows for the same
                    // id fill in further fields on that bean.
                    if (baseInfoHashMap.get(contact_id) == null) {
                        bean = new ContactBean();
                        baseInfoHashMap.put(contact_id, bean);
                    } else {
                        bean = baseInfoHashMap.get(contact_id);
                    }
                    bean.setId(contact_id);
                    String mimetype = dataCursor.getString(
                            dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                    // A photo row only sets the image and skips the field dispatch. An empty or
                    // null blob leaves the bean without an image.
                    if (paramBean.isNeedImage() && mimetype.contains("/photo")) {
                        byte[] data = dataCursor.getBlob(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                        if (data == null || data.length == 0) {
                            continue;
                        }
                        Log.e("ContactSelect", "getContactsstart" + dataCursor.getString(
                                dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)));
                        // The photo is kept both as Base64 text and as raw bytes on the bean.
                        String image = Base64.encodeToString(data, Base64.DEFAULT);
                        bean.setImage(image);
                        bean.setImageByte(data);
                        continue;
                    }
                    // Branches match the MIME type by substring, in the same order as the where
                    // clause, and only the first matching branch runs for each row.
                    if (mimetype.contains("/name")) {
                        String name = dataCursor.getString(dataCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.StructuredName.DATA1
                        ));
                        bean.setName(name);
                    } else if (mimetype.contains("/im")) {
                        String qq = dataCursor.getString(dataCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Im.DATA1
                        ));
                        bean.setQq(qq);
                    } else if (mimetype.contains("/email")) {
                        String email = dataCursor.getString(dataCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA1
                        ));
                        bean.setEmail(email);
                    } else if (mimetype.contains("/postal")) {
                        dataCursor.getString(    // 组合详细地址
                                dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1)

                        );
                    } else if (mimetype.contains("/group")) {
                        String org = dataCursor.getString(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DATA1));
                        // GroupMembership.DATA1 holds the group's row id, and the group's title is
                        // stored as the department name.
                        bean.setDeptName(getGroupTitle(resolver, org));
                    } else if (mimetype.contains("/contact_event")) {
                        // The event type column is not read, so the start date of any event row is
                        // stored as the birthday, and later rows overwrite earlier ones.
                        String birth = dataCursor.getString(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1));
                        bean.setBirthday(birth);
                    } else if (mimetype.contains("/note")) {
                        String note = dataCursor.getString(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                        bean.setNote(note);
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {   //工作岗位
                        // Organization DATA1 is the company and DATA4 is the job title, and each
                        // is stored as an empty string when null.
                        String title = dataCursor.getString(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1));
                        String job = dataCursor.getString(dataCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA4));
                        try {
                            bean.setOrgName(title == null ? "" : title);
                            bean.setJobTitle(job == null ? "" : job);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while storing organization fields ends the whole load with
                            // false, leaving the shared list empty because it was cleared and not
                            // yet refilled.
                            return false;
                        }

                    }
                }
                } finally {
                    dataCursor.close();
                }
                // Phones come from a second query and attach to the beans built above. Numbers for
                // contact ids with no matching Data row are dropped.
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.TYPE
                        }, null, null, null);
                try {
                while (phone.moveToNext()) {
                    String contactId = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String value = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String type = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    ContactBean bean = baseInfoHashMap.get(contactId);
                    List<PhoneBean> phoneBeans = new ArrayList<>();
                    if (bean != null) {
                        String TypePhone = "Other";
                        // The type codes 1, 2 and 3 are the platform's home, mobile and work phone
                        // types. Every other type is labelled "Other".
                        if ("1".equals(type)) {
                            TypePhone = "Home";
                        } else if ("2".equals(type)) {
                            TypePhone = "Mobile";
                        } else if ("3".equals(type)) {
                            TypePhone = "Work";
                        }
                        PhoneBean phoneBean = new PhoneBean();
                        // Trims the number and removes double quotes, spaces and the other
                        // sequences in the pattern before storing it.
                        phoneBean.setNumber(value.trim().replaceAll("(\\\\r\\\\n|\"|\\\\r|\\\\n|\\\\n\\\\r| |\\\\t)", ""));
                        phoneBean.setType(TypePhone);
                        bean.getPhone().add(phoneBean);
                    }
                }
                } finally {
                    phone.close();
                }
                // Only contacts with a non-empty name get pinyin and enter the sorted list.
                // Contacts without a name are left out entirely.
                CharacterParser characterParser = CharacterParser.getInstance();
                Set<String> keyset = baseInfoHashMap.keySet();
                for (String key : keyset) {
                    try {
                        ContactBean contactBean = baseInfoHashMap.get(key);
                        if (!TextUtils.isEmpty(contactBean.getName())) {
                            String pinYin = characterParser.getSelling(contactBean.getName());
                            // Names whose converted pinyin fails isFirstLetterPinYin are filed
                            // under "#". The first letter, upper-cased, becomes the group letter.
                            if (Pinyin4jUtil.isFirstLetterPinYin(pinYin)) {
                                contactBean.setNamePinYin(pinYin);
                            } else {
                                contactBean.setNamePinYin("#");
                            }
                            contactBean.setFirstLetter(contactBean.getNamePinYin().substring(0, 1).toUpperCase());
                            // Insertion sort into the shared list using ContactBean.compareTo. An
                            // empty list just takes the first bean.
                            if (contactBeans.size() == 0) {
                                contactBeans.add(contactBean);
                                continue;
                            } else {
                                // The length is fixed before the loop, and every insertion either
                                // breaks or happens at the last index, so the loop never reads the
                                // shifted list.
                                int length = contactBeans.size();
                                for (int i = 0; i < length; i++) {
                                    // At the last element the bean is appended when it is greater,
                                    // else placed before that element. For example, inserting E
                                    // into [B, D] skips index 0, then appends to give [B, D, E].
                                    if ((i + 1) == length) {//当前为最后一个元素
                                        int result = contactBean.compareTo(contactBeans.get(i));
                                        if (result > 0) {
                                            contactBeans.add(contactBean);
                                        } else {
                                            contactBeans.add(i, contactBean);
                                        }
                                    } else {
                                        int result1 = contactBean.compareTo(contactBeans.get(i));
                                        int result = contactBean.compareTo(contactBeans.get(i + 1));
                                        // The bean goes before element i when it is not greater,
                                        // or between i and i+1 when it falls in that gap. For
                                        // example, inserting C into [B, D] gives C > B and C <= D,
                                        // so it goes at index 1 for [B, C, D].
                                        if (result1 <= 0) {//插入当前位置
                                            contactBeans.add(i, contactBean);
                                            break;
                                        } else if (result1 > 0 && result <= 0) {
                                            contactBeans.add(i + 1, contactBean);
                                            break;
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each sorted bean is replaced in place by the list its parsetoList returns,
                // keeping the sorted order of the originals.
                List<ContactBean> temp = new ArrayList<>();
                for (ContactBean c : contactBeans) {
                    temp.addAll(c.parsetoList());
                }
                contactBeans.clear();
                contactBeans.addAll(temp);
                // A preselected user matches by equal name plus any phone number equal to the
                // stored phone. Every matching bean is checked and appended to getSelectContacts,
                // which isContactChecked and isContactEnable then read.
                for (SelectedContactBean selectedContactBean : paramBean.getSelectedUsers()) {
                    for (ContactBean contactBean : contactBeans) {
                        if (selectedContactBean.getName().equals(contactBean.getName())) {
                            for (PhoneBean phone1 : contactBean.getPhone()) {
                                if (selectedContactBean.getPhone().equals(phone1.getNumber())) {
                                    contactBean.setChecked(true);
                                    paramBean.getSelectContacts().add(contactBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure returns false, and the shared list keeps whatever state it had
                // reached.
                return false;
            }
            return true;
        }
    }
}
