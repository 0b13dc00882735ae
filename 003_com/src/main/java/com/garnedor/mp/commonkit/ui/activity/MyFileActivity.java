/*
 * Lists the files found under the app's download folder for files and splits them into five
 * categories by file extension, one category per tab. Each load walks the folder tree recursively
 * and collects matching absolute paths into items and documentInfo. It then sorts them by name and
 * hands both to the adapter, and the list view and the notice view show whether anything matched.
 * Tapping a row opens the file, and a long press offers to delete it; after a delete the current
 * category is loaded again. rootPath must be set by initDataView before any load.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.commonkit.ui.adapter.MyFileAdapter;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*******************************************************************************
 * @类名: MyFileActivity
 * @功能描述: 我的文件
 ******************************************************************************/
public class MyFileActivity extends CommomBaseActivity {


    /**
     * Bound by MyFileActivity_ViewBinding from the layout. Its tab positions 0 to 4 select the
     * categories in the tab listener.
     */
    @BindView(R2.id.tab_Classify)
    TabLayout tableLayout;
    @BindView(R2.id.list_mydown)
    ListView lvFileList;
    @BindView(R2.id.http_notice_view)
    HttpNoticeView httpNoticeView;

    /**
     * 下载文件的list----需要显示的文件路径(用key表示)
     */
    private List<String> items = null;


    /**
     * Root folder walked by every load, set in initDataView. A null or empty value stops setup
     * before any listing.
     */
    private String rootPath;
    /**
     * 下载文件的Map 文件路径 与 目标文件路径
     */
    private Map<String, String> documentInfo;
    /**
     * Created in initView on each initDataView run. getFileByType pushes every new list to it, and
     * switchListView reads its count to show or hide the list.
     */
    private MyFileAdapter fileAdapter;
    /**
     * Category of the last switchListView call. deleteFile reloads it so the list stays on the
     * same tab.
     */
    private String currentType;
    private String currentFilePath;
    /**
     * Created on the first long press and reused. Each press resets its title, text and button
     * listener, so the listener refers to the file of the latest press.
     */
    private TitleButtonDialog deleteDialog;
    /**
     * Guards initTab so that a retry of initDataView does not add the five tabs a second time.
     */
    private boolean isfirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_my_file;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {

    }

    /**
     * Loads the document category only when external storage is mounted. Otherwise the list stays
     * empty until a tab is chosen, because tab selection loads without this check.
     */
    private void initList() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            initFile("document");
        }
    }

    /**
     * Wraps switchListView so an exception during a load is printed, not thrown. Used by the first
     * load and by deleteFile.
     */
    private void initFile(String type) {
        try {
            switchListView(rootPath, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        fileAdapter = new MyFileAdapter(this);
        lvFileList.setAdapter(fileAdapter);
    }

    /**
     * Fixed mode shows all tabs at once without scrolling. The order must match the position
     * switch in the tab listener, which maps 0 to document, 1 to picture, 2 to package, 3 to av
     * and any other position to others; adding or reordering tabs means changing both places.
     */
    private void initTab() {
        tableLayout.setTabMode(tableLayout.MODE_FIXED);
        tableLayout.addTab(tableLayout.newTab().setText("文档"));
        tableLayout.addTab(tableLayout.newTab().setText("图片"));
        tableLayout.addTab(tableLayout.newTab().setText("压缩包"));
        tableLayout.addTab(tableLayout.newTab().setText("影音"));
        tableLayout.addTab(tableLayout.newTab().setText("其他"));
    }

    /**
     * 设置监听
     */
    private void initListener() {
        lvFileList.setOnItemClickListener((parent, view, position, id) -> {
            // Rows map to items, and each path in items was also put into documentInfo, so the
            // lookup yields a path. Files with the same name in different subfolders are separate
            // rows, each resolving to its own file.
            String path = documentInfo.get(items.get(position));
            File file = new File(path);
            // A path that no longer exists, for example a file removed outside the app since the
            // last load, leads to the not-found toast.
            if (file != null && file.exists()) {
                try {
                    FileUtil.openFile(path, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only ApiException messages reach the user. Other failures are only printed.
                    if (e instanceof ApiException) {
                        ToastUtil.showLongToast(mContext, e.getMessage()+"");
                    }
                }
            } else {
                ToastUtil.showLongToast(mContext, "文件不存在");
            }
        });
        lvFileList.setOnItemLongClickListener((parent, view, position, id) -> {
            String path = documentInfo.get(items.get(position));
            File file = new File(path);
            if (file != null && file.exists()) {
                if (deleteDialog==null){
                    deleteDialog = new TitleButtonDialog(mContext, false);
                }
                deleteDialog.setTitle("提示");
                deleteDialog.setText("确定删除" + file.getName() + "?");
                deleteDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
                    @Override
                    public void onLeftButtonClick(TitleButtonDialog dialog) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(TitleButtonDialog dialog) {
                        // deleteFile runs before the dialog is dismissed, and it reloads the list
                        // only when the delete succeeded.
                        deleteFile(file);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            } else {
                ToastUtil.showLongToast(mContext, "文件不存在");
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // open the file.
            return true;
        });

        // Each selection rebuilds the list from disk for that tab. Reselecting the current tab
        // does nothing, because onTabReselected is empty.
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        switchListView(rootPath, "document");
                        break;
                    case 1:
                        switchListView(rootPath, "picture");
                        break;
                    case 2:
                        switchListView(rootPath, "package");
                        break;
                    case 3:
                        switchListView(rootPath, "av");
                        break;
                    default:
                        switchListView(rootPath, "others");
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

    /**
     * Directories are never removed. If file.delete() fails, deleted stays false, the list is not
     * reloaded and the row stays.
     */
    private void deleteFile(File file) {
        /**
         * 如果是文件的话，直接删除文件 , 重新加载刷新
         */
        boolean deleted = false;
        if (file.isFile()) {
            deleted = file.delete();
        }
        if (deleted) {
            initFile(currentType);
        }
    }

    @Override
    protected void initDataView() {
        if (!isfirst) {
            initTab();
            isfirst = true;
        }
        setTitle("我的文件");

        rootPath = SDKInit.getDiskDownloadPath(this, "file");
        if (rootPath == null || rootPath.equals("")) {
            // The retry action runs this whole method again, so everything after the tab setup
            // repeats on each retry.
            httpNoticeView.showNetError(click -> initDataView(), "文件路径错误！请重试");
            return;
        }
        currentFilePath = rootPath;
        // The adapter must exist before initList, because switchListView and getFileByType call
        // into fileAdapter.
        initView();
        initList();
        initListener();


      tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        switchListView(rootPath, "document");
                        break;
                    case 1:
                        switchListView(rootPath, "picture");
                        break;
                    case 2:
                        switchListView(rootPath, "package");
                        break;
                    case 3:
                        switchListView(rootPath, "av");
                        break;
                    default:
                        switchListView(rootPath, "others");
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

    /**
     * 改变ListView值
     */
    public void switchListView(String filePath, String type) {
        // New collections on every switch drop the previous category's rows. getFileByType fills
        // these fields in place across all recursion levels.
        items = new ArrayList<String>();
        documentInfo = new HashMap<String, String>();
        getFileByType(filePath, type);
        // getFileByType has already passed the lists to the adapter, so its count reflects the new
        // category. An empty result hides the list view.
        if (fileAdapter.getCount() > 0) {
            lvFileList.setVisibility(View.VISIBLE);
            if (items != null && items.size() > 0) {
                // Scrolls back to the first row when the category changes.
                lvFileList.setSelection(0);
            }
        } else {
            lvFileList.setVisibility(View.GONE);
        }
        // Recorded after the load finishes, for deleteFile to reload the same category.
        currentType = type;
    }

    /**
     * 加载文件
     */
    public void getFileByType(String filePath, String type) {
        try {
            // Subfolders are handled by a call to this method with the same type, so files at any
            // depth are collected into the shared items and documentInfo.
            File root = new File(filePath);
            File[] files = root.listFiles();
            // listFiles returns null when the path is not a readable folder. The no-data notice is
            // shown, this level adds nothing, and the adapter still gets the current lists.
            if (files == null) {
                // Inner levels can also land here for an unreadable subfolder and show the notice.
                // A later outer call hides it again through set404Visiable(false) if anything
                // matched.
                httpNoticeView.showNoData();
                fileAdapter.upData(items, documentInfo);
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    getFileByType(file.getAbsolutePath(), type);
                } else {
                    String filename = file.getName();
                    String extension = "";
                    String absolutePath = file.getAbsolutePath();
                    // The extension is the text after the last dot, so backup.tar.gz gives gz and
                    // counts as a package. A name with no dot gives an empty extension, which
                    // matches no list and lands in others.
                    int index = filename.lastIndexOf(".");
                    if (index >= 0) {
                        extension = filename.substring(index + 1).toLowerCase(Locale.ROOT);
                    }

                    // Matching uses contains on the lower-cased extension, not equality, so any
                    // extension holding a listed fragment counts. For example, docx and xlsx are
                    // documents, rmvb also matches rm, and PDF matches pdf.
                    switch (type) {
                        case "document":
                            if (extension.contains("doc") || extension.contains("xls")
                                    || extension.contains("txt") || extension.contains("ppt")
                                    || extension.contains("pdf")) {
                                documentInfo.put(absolutePath, absolutePath);
                                items.add(absolutePath);
                            }
                            break;
                        case "picture":
                            if (extension.contains("bmp") || extension.contains("pcx")
                                    || extension.contains("png") || extension.contains("jpeg")
                                    || extension.contains("gif") || extension.contains("tiff")
                                    || extension.contains("jpg")) {
                                documentInfo.put(absolutePath, absolutePath);
                                items.add(absolutePath);
                            }
                            break;
                        case "av":
                            if (extension.contains("mp3") || extension.contains("wav")
                                    || extension.contains("cda") || extension.contains("midi")
                                    || extension.contains("ogg") || extension.contains("amr")
                                    || extension.contains("avi") || extension.contains("rmvb")
                                    || extension.contains("rm") || extension.contains("asf")
                                    || extension.contains("divx") || extension.contains("mpg")
                                    || extension.contains("mpeg") || extension.contains("mpe")
                                    || extension.contains("wmv") || extension.contains("mp4")
                                    || extension.contains("mkv") || extension.contains("vob")
                                    || extension.contains("aac") || extension.contains("m4a")) {
                                documentInfo.put(absolutePath, absolutePath);
                                items.add(absolutePath);
                            }
                            break;
                        case "package":
                            if (extension.contains("zip") || extension.contains("rar")
                                    || extension.contains("jar") || extension.contains("cab")
                                    || extension.contains("iso") || extension.contains("gz")) {
                                documentInfo.put(absolutePath, absolutePath);
                                items.add(absolutePath);
                            }
                            break;
                        // Used for others and for any type not named above. It keeps only files
                        // that match none of the four lists, so a file shows under others only
                        // when it shows under no other tab.
                        default:
                            if (!(extension.contains("mp3") || extension.contains("wav")
                                    || extension.contains("cda") || extension.contains("midi")
                                    || extension.contains("ogg") || extension.contains("amr")
                                    || extension.contains("avi") || extension.contains("rmvb")
                                    || extension.contains("rm") || extension.contains("asf")
                                    || extension.contains("divx") || extension.contains("mpg")
                                    || extension.contains("mpeg") || extension.contains("mpe")
                                    || extension.contains("wmv") || extension.contains("mp4")
                                    || extension.contains("mkv") || extension.contains("vob")
                                    || extension.contains("aac") || extension.contains("m4a")
                                    || extension.contains("bmp") || extension.contains("pcx")
                                    || extension.contains("png") || extension.contains("jpeg")
                                    || extension.contains("gif") || extension.contains("tiff")
                                    || extension.contains("jpg") || extension.contains("zip")
                                    || extension.contains("rar") || extension.contains("jar")
                                    || extension.contains("cab") || extension.contains("iso")
                                    || extension.contains("gz") || extension.contains("doc")
                                    || extension.contains("xls") || extension.contains("txt")
                                    || extension.contains("ppt") || extension.contains("pdf"))) {
                                documentInfo.put(absolutePath, absolutePath);
                                items.add(absolutePath);
                            }
                            break;
                    }
                }
            }

            // Ordered by file name with Chinese collation rather than by char code.
            final Collator collator = Collator.getInstance(Locale.CHINESE);
            Collections.sort(items, (a, b) -> collator.compare(new File(a).getName(), new File(b).getName()));
            // When nothing matched, the no-data notice is shown. The adapter is handed the lists
            // either way.
            if (items.size() <= 0) {
                httpNoticeView.showNoData();
            } else {
                httpNoticeView.set404Visiable(false);
            }
            // Every recursion level sorts the shared list and pushes it here. The outermost call
            // runs last, so its full sorted result and its notice choice are what stay on screen.
            fileAdapter.upData(items, documentInfo);
        } catch (Exception ex) {
            // An exception at one level, such as a security error while listing a folder, is
            // printed, and the lists stay as filled so far.
            ex.printStackTrace();
        }
    }

}
