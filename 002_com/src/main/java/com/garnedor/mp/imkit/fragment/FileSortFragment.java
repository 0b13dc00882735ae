/*
 * Lists local files by category (documents, pictures, archives, audio and video) under a tab bar,
 * and has a fifth tab that browses folders. When external storage is mounted at view setup,
 * getFiles runs one background thread that queries the media store for every category and stores
 * copies of the names and name-to-path maps in filenameMap and filePathMap under fixed keys, then
 * shows the document tab. The four category handlers load a non-empty cached copy into items and
 * documentInfo, or else query again through searchFile and traversalResult, which append to those
 * two shared fields. freshList then sorts the names and pushes both into the adapter. Tapping a
 * row looks up its path by the shown name: folders are listed by getFileDir, and files are opened
 * by FileUtil.
 */
package com.garnedor.mp.imkit.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.imkit.adapter.ChatFileSortChooseAdapter;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileSortFragment extends MPBaseFragment {
    @BindView(R2.id.tab_Classify)
    TabLayout tableLayout;// 分类的tab
    @BindView(R2.id.list_fileClassifyList)
    ListView fileList;// 展示列表

    private ChatFileSortChooseAdapter classificationFileAdapter;// 适配器
    /**
     * Names in display order; a tapped row's position indexes this list and the name then keys
     * documentInfo, so the two must be replaced or filled together.
     */
    private List<String> items = new ArrayList<String>();// 当前显示的文件
    /**
     * Keyed by the shown name, so only one path can exist per name; traversalResult keeps the
     * first path it sees for a title.
     */
    private Map<String, String> documentInfo = new HashMap<String, String>();// 当前显示文件的名称与路径
    /**
     * Cached name lists under the keys docFilesName, packageFilesName, pictureFilesName and
     * avFilesName, filled by getFiles and by the asynchronous document and archive loads.
     */
    private Map<String, List<String>> filenameMap = new HashMap<String, List<String>>();
    /**
     * Cached name-to-path maps that pair with filenameMap, under the same keys ending in Path
     * instead of Name.
     */
    private Map<String, Map<String, String>> filePathMap = new HashMap<>();
    /**
     * Starting folder for the fifth tab and the target of the go-to-root entry; getFileDir
     * compares paths to it as strings.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public TabLayout getTableLayout() {
        return tableLayout;
    }

    public void setTableLayout(TabLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    public ListView getFileList() {
        return fileList;
    }

    public void setFileList(ListView fileList) {
        this.fileList = fileList;
    }

    public ChatFileSortChooseAdapter getClassificationFileAdapter() {
        return classificationFileAdapter;
    }

    public void setClassificationFileAdapter(ChatFileSortChooseAdapter classificationFileAdapter) {
        this.classificationFileAdapter = classificationFileAdapter;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * 监听
     */
    private void initListener() {
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {// 跳转
                File jumpTemp = null;
                // For example, tapping the go-to-parent entry yields the parent path, which is a
                // directory, so its contents are listed instead of opened.
                final String path = documentInfo.get(items.get(position));
                if (path != null) {
                    jumpTemp = new File(path);
                }
                // A name with no path (such as the parent of a filesystem root) or a file deleted
                // since the scan ends in the not-found toast.
                if (jumpTemp != null && jumpTemp.exists()) {// 文件是否存在
                    if (jumpTemp.isDirectory()) {// 文件夹
                        getFileDir(path);
                    } else {// 文件
                        try {
                            FileUtil.openFile(path, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only ApiException messages reach the user; any other failure to open
                            // is just logged.
                            if (e instanceof ApiException) {
                                ToastUtil.showLongToast(getActivity(), e.getMessage());
                            }
                        }
                    }
                } else {
                    ToastUtil.showLongToast(getActivity(), "文件不存在");
                }
            }
        });
    }

    /**
     * 获取文件列表
     */
    private void initList() {
        // When storage is not mounted nothing is cached and the list stays empty until a tab
        // handler queries on its own.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 外部存储是否已挂载
            getFiles();
        }
    }

    /**
     * 初始化列表适配器
     */
    private void initView() {
        // The adapter must exist before freshList or getFileDir run, as both call upData on it;
        // initDataView calls this before initList.
        classificationFileAdapter = new ChatFileSortChooseAdapter(getActivity());
        fileList.setAdapter(classificationFileAdapter);
    }

    /**
     * 添加tab
     */
    private void initTab() {
        // 设置TabLayout的模式
        tableLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab order must match the positions switched on in onTabSelected: 0 documents, 1
        // pictures, 2 archives, 3 audio and video, anything else the folder browser.
        tableLayout.addTab(tableLayout.newTab().setText("文档"));
        tableLayout.addTab(tableLayout.newTab().setText("图片"));
        tableLayout.addTab(tableLayout.newTab().setText("压缩包"));
        tableLayout.addTab(tableLayout.newTab().setText("影音"));
        tableLayout.addTab(tableLayout.newTab().setText("全部"));
    }

    private void selectTab(int selectType) {

    }

    /**
     * 获取全部影音信息
     */
    public void getAvFiles() {
        // Clears the shared lists first; a cached copy is used only when both its name list and
        // path map are non-empty.
        this.items.clear();
        this.documentInfo.clear();
        if (filenameMap.get("avFilesName") != null && filePathMap.get("avFilesPath") != null&&
                filenameMap.get("avFilesName").size() != 0 && filePathMap.get("avFilesPath").size() != 0) {
            // Copies are made so that later appends or sorting leave the cache unchanged.
            this.items = new ArrayList<>(filenameMap.get("avFilesName"));
            this.documentInfo = new HashMap<>(filePathMap.get("avFilesPath"));
            freshList();
            return;
        }
        // Runs the four queries on the calling thread; because they share documentInfo, a title
        // found in an earlier query is skipped in later ones. These results are not put in the
        // cache.
        this.searchFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
        this.searchFile(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
        this.searchFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
        this.searchFile(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);

        this.freshList();
    }

    /**
     * 获取全部图片信息
     */
    public void getPictureFiles() {
        this.items.clear();
        this.documentInfo.clear();
        if (filenameMap.get("pictureFilesName") != null && filePathMap.get("pictureFilesPath") != null&&
                filenameMap.get("pictureFilesName").size() != 0 && filePathMap.get("pictureFilesPath").size() != 0) {
            this.items = new ArrayList<>(filenameMap.get("pictureFilesName"));
            this.documentInfo = new HashMap<>(filePathMap.get("pictureFilesPath"));
            freshList();
            return;
        }
        // Queries external and internal images on the calling thread; as with audio and video, the
        // results are not put in the cache.
        this.searchFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
        this.searchFile(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);

        this.freshList();
    }

    /**
     * 获取文档信息
     */
    public void getDocFiles() {
        this.items.clear();
        this.documentInfo.clear();
        if (filenameMap.get("docFilesName") != null && filePathMap.get("docFilesPath") != null&&
                filenameMap.get("docFilesName").size() != 0 && filePathMap.get("docFilesPath").size() != 0) {
            this.items = new ArrayList<>(filenameMap.get("docFilesName"));
            this.documentInfo = new HashMap<>(filePathMap.get("docFilesPath"));
            freshList();
            return;
        }
        // With the lists just cleared, freshList hides the old category while the background query
        // runs.
        AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
        this.freshList();
        // The leading % in each LIKE lets the pattern match any path that ends in the extension,
        // e.g. /sdcard/a/report.pdf matches '%.pdf'.
        final String select = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".xlsm'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt')";

        // searchFile appends to items and documentInfo from this thread; the UI sees them only
        // after freshList runs below.
        new Thread( () ->{
                    searchFile(MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
                    searchFile(MediaStore.Files.getContentUri("internal"),
                            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
                    // If the fragment has been detached, the thread ends here without touching the
                    // UI.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // After a 500 ms delay on the main thread, the list is sorted and shown, and
                    // the sorted lists are copied into the cache before the dialog is closed.
                    activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
                        FileSortFragment.this.freshList();
                        filenameMap.put("docFilesName", new ArrayList<>(items));
                        filePathMap.put("docFilesPath", new HashMap<>(documentInfo));
                        AppDialogUtil.getInstance(getActivity()).cancelProgressDialog();
                    },500));
        }).start();
    }

    /**
     * 获取压缩包信息
     */
    public void getPackageFiles() {
        this.items.clear();
        this.documentInfo.clear();
        if (filenameMap.get("packageFilesName") != null && filePathMap.get("packageFilesPath") != null&&
                filenameMap.get("packageFilesName").size() != 0 && filePathMap.get("packageFilesPath").size() != 0) {
            this.items = new ArrayList<>(filenameMap.get("packageFilesName"));
            this.documentInfo = new HashMap<>(filePathMap.get("packageFilesPath"));
            freshList();
            return;
        }
        AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
        this.freshList();
        // Same flow as getDocFiles, with a filter matching paths that end in common archive
        // extensions.
        final String select = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.zip'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rar'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.jar'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.cab'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.iso'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.gz')";
        new Thread(() -> {
            searchFile(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
            searchFile(MediaStore.Files.getContentUri("internal"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
                FileSortFragment.this.freshList();
                filenameMap.put("packageFilesName", new ArrayList<>(items));
                filePathMap.put("packageFilesPath", new HashMap<>(documentInfo));
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialog();
            },500));
        }).start();
    }

    /**
     * 获得列表
     */
    public void getFiles() {
        // One thread fills all four caches in turn, in the order documents, archives, pictures,
        // then audio and video, and then shows the document tab.
        AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
        final String select = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%" + ".xlsm'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt')";
        final String selectPackage = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.zip'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.rar'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.jar'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.cab'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.iso'"
                + " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.gz')";
        new Thread( () ->{
            // Clearing before each category keeps every cached copy limited to its own category,
            // and the title check in traversalResult applies only within one category.
            this.items.clear();
            this.documentInfo.clear();
            searchFile(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
            searchFile(MediaStore.Files.getContentUri("internal"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, select);
            // These copies are unsorted; freshList sorts a copy when a tab shows them.
            this.filenameMap.put("docFilesName", new ArrayList<>(this.items));
            this.filePathMap.put("docFilesPath", new HashMap<>(this.documentInfo));

            this.items.clear();
            this.documentInfo.clear();
            searchFile(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, selectPackage);
            searchFile(MediaStore.Files.getContentUri("internal"),
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, selectPackage);
            this.filenameMap.put("packageFilesName", new ArrayList<>(this.items));
            this.filePathMap.put("packageFilesPath", new HashMap<>(this.documentInfo));

            this.items.clear();
            this.documentInfo.clear();
            this.searchFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.searchFile(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.filenameMap.put("pictureFilesName", new ArrayList<>(this.items));
            this.filePathMap.put("pictureFilesPath", new HashMap<>(this.documentInfo));

            this.items.clear();
            this.documentInfo.clear();
            this.searchFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.searchFile(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.searchFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.searchFile(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
            this.filenameMap.put("avFilesName", new ArrayList<>(this.items));
            this.filePathMap.put("avFilesPath", new HashMap<>(this.documentInfo));

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // getDocFiles finds the document cache and shows it; if no documents were found, the
            // cache is empty and it queries again.
            activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialog();
                getDocFiles();
            },500));
        }).start();
    }

    /**
     * 刷新列表
     */
    public void freshList() {
        // Sorts the names in place with a Chinese-locale collator; the cache holds separate copies
        // and is not reordered.
        Collections.sort(this.items, Collator.getInstance(Locale.CHINESE));
        this.classificationFileAdapter.upData(this.items, this.documentInfo);
        // An empty result hides the list rather than showing an empty view; a non-empty one
        // scrolls back to the first row.
        if (this.classificationFileAdapter.getCount() > 0) {
            fileList.setVisibility(View.VISIBLE);
            if (this.items != null && this.items.size() > 0) {
                this.fileList.setSelection(0);
            }
        } else {
            fileList.setVisibility(View.GONE);
        }
    }

    /**
     * 关键字查询
     *
     * @param contentUri 起始地址
     * @param title      名字
     * @param data       路径
     * @param condition  条件
     */
    public void searchFile(Uri contentUri, String title, String data, String condition) {
        // The search threads call this too. A rotation while they run detaches this fragment,
        // which then searches nothing.
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // The projection asks only for the title and path columns; a null condition returns every
        // row of the given URI.
        Cursor mCursor = activity.getContentResolver().query(
                contentUri,
                new String[]{title, data},
                condition, null, null);
        this.traversalResult(mCursor, title, data);
    }

    /**
     * 遍历结果
     *
     * @param mCursor 查询结果
     * @param title   名字
     * @param data    路径
     */
    public void traversalResult(Cursor mCursor, String title, String data) {
        // A null cursor is skipped. On an empty cursor, moveToFirst leaves isAfterLast true, so
        // the loop does not run.
        if (mCursor != null) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                int indexTitle = mCursor.getColumnIndex(title);
                int indexData = mCursor.getColumnIndex(data);
                String insertTitle = mCursor.getString(indexTitle);
                String insertData = mCursor.getString(indexData);
                // Rows with a missing title or path and rows that point at a folder are dropped. A
                // title already present is also dropped, e.g. if two files in different folders
                // share the title report, only the first one returned is listed.
                if (insertTitle != null && insertData != null && !(new File(insertData).isDirectory())
                        && this.documentInfo.get(insertTitle) == null) {
                    this.documentInfo.put(insertTitle, insertData);
                    this.items.add(insertTitle);
                }
                mCursor.moveToNext();
            }
            mCursor.close();
        }
    }

    /**
     * 获取文件夹内容
     *
     * @param filePath 文件夹路径
     */
    public void getFileDir(String filePath) {
        try {
            // Fresh objects are assigned rather than cleared, so cached copies and the category
            // lists are not touched by browsing.
            this.items = new ArrayList<String>();
            this.documentInfo = new HashMap<String, String>();
            File f = new File(filePath);
            // listFiles gives null when the path is not a readable folder, in which case only the
            // navigation entries are shown.
            File[] files = f.listFiles();// 列出所有文件
            // The navigation entries appear everywhere except at rootPath itself; because the
            // check is string equality, the same folder written differently still gets them.
            if (!filePath.equals(rootPath)) {
                this.documentInfo.put("返回根目录", rootPath);
                this.documentInfo.put("返回上一层目录", f.getParent());
                this.items.add("返回根目录");
                this.items.add("返回上一层目录");
            }
            if (files != null) {
                List<String> folderList = new ArrayList<>();
                List<String> fileList = new ArrayList<>();
                for (File file : files) {
                    // Every entry gets a path, but one that is neither a file nor a folder gets no
                    // row.
                    this.documentInfo.put(file.getName(), file.getAbsolutePath());
                    if (file.isFile()) {
                        fileList.add(file.getName());
                    } else if (file.isDirectory()) {
                        folderList.add(file.getName());
                    }
                }
                // Folders and files are sorted apart with an English collator, and folders come
                // first.
                Collections.sort(folderList,Collator.getInstance(Locale.ENGLISH));
                Collections.sort(fileList,Collator.getInstance(Locale.ENGLISH));
                items.addAll(folderList);
                items.addAll(fileList);
            }
            // freshList is not called here. That keeps the navigation entries and folders ahead of
            // files. The list is shown again, in case an empty category hid it.
            this.classificationFileAdapter.upData(this.items, this.documentInfo);
            this.fileList.setVisibility(View.VISIBLE);
            if (this.items != null && this.items.size() > 0) {
                this.fileList.setSelection(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_fragment_file_sort;
    }

    @Override
    protected void initDataView() {
        // addTab selects the first tab while no listener is registered yet, so no category load
        // starts here; the document list appears when getFiles completes.
        initTab();
        initView();
        initList();
        initListener();

        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This fires only when the selection changes, so tapping the current tab does not
                // reload it.
                switch (tab.getPosition()) {
                    case 0:
                        FileSortFragment.this.getDocFiles();
                        break;
                    case 1:
                        FileSortFragment.this.getPictureFiles();
                        break;
                    case 2:
                        FileSortFragment.this.getPackageFiles();
                        break;
                    case 3:
                        FileSortFragment.this.getAvFiles();
                        break;
                    default:
                        // Position 4 lands here and shows the contents of rootPath.
                        FileSortFragment.this.getFileDir(FileSortFragment.this.rootPath);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
