/*
 * Lists the files under a per-user folder by category in five tabs and opens a tapped file.
 * initDataView builds the tabs, sets rootPath, binds the ListView to its adapter, loads the
 * document category when external storage is mounted, and then attaches the click and tab
 * listeners. Choosing a tab restyles the tab views through selectTab and calls switchListView.
 * switchListView resets the shared items list and documentInfo map, and getFileByType walks the
 * folder tree recursively, filling both and handing them to the adapter. The click listener reads
 * those same fields, so a tap resolves against the list from the latest switchListView call.
 */
package com.garnedor.mp.imkit.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatFileSortChooseAdapter;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyDownSortFragment extends MPBaseFragment {
    /**
     * Tab strip found in initDataView; initTab and selectTab assume its tabs are in the same order
     * as their titles arrays.
     */
    private TabLayout tableLayout;
    /**
     * Top folder that every tab scans. It is set in initDataView and read on each tab change, so a
     * new value from setRootPath only takes effect on the next switchListView call.
     */
    private String rootPath;
    /**
     * Full paths of the matching files in display order; a row position indexes this list. It
     * stays null until the first switchListView call.
     */
    private List<String> items;
    /**
     * 文件列表
     */
    private ListView fileList;
    /**
     * 文档列表
     */
    private Map<String, String> documentInfo = null;
    /**
     * 列表适配
     */
    private ChatFileSortChooseAdapter classificationFileAdapter;

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public MyDownSortFragment() {
    }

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

    /**
     * 监听
     */
    private void initListener() {
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // documentInfo maps each path to itself, so this resolves to the path at that
                // position; it relies on the adapter showing rows in the order of items.
                String filePath = documentInfo.get(items.get(position));
                File file = new File(filePath);
                // A file deleted after the scan still has a row, so it is reported here instead of
                // being opened.
                if (file == null || !file.exists()) {
                    ToastUtil.showLongToast(getActivity(), "文件不存在");
                } else {
                    try {
                        FileUtil.openFile(filePath, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only ApiException messages reach the user; any other failure is just
                        // logged.
                        if (e instanceof ApiException) {
                            ToastUtil.showLongToast(getActivity(), "" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化即将打开（选择）的list
     */
    private void initList() {
        // Without mounted external storage nothing is scanned at start, and items stays null until
        // a tab is chosen, since the tab listener calls switchListView without this check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            initFile();
        }
    }

    private void initFile() {
        try {
            // The first scan uses the document category to match the tab that initTab highlights;
            // any exception is logged so the rest of setup still runs.
            switchListView(rootPath, "document");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // Must run before initList, because switchListView reads this adapter's count and
        // getFileByType pushes its lists into it.
        fileList = (ListView) findViewById(R.id.list_fileClassifyList);
        // 初始化适配器
        classificationFileAdapter = new ChatFileSortChooseAdapter(getActivity());
        //设置为列表格式
        fileList.setAdapter(classificationFileAdapter);
    }

    /**
     * 动态设置tab
     */
    private void initTab(int mode) {
        // Tabs are added in the same order as titles, so getTabAt(i) pairs each tab with its
        // title; tab 0 gets the highlighted layout to match the document list loaded first.
        tableLayout.setTabMode(TabLayout.MODE_FIXED);
        tableLayout.addTab(tableLayout.newTab().setText("文档"));
        tableLayout.addTab(tableLayout.newTab().setText("图片"));
        tableLayout.addTab(tableLayout.newTab().setText("压缩包"));
        tableLayout.addTab(tableLayout.newTab().setText("影音"));
        tableLayout.addTab(tableLayout.newTab().setText("其他"));
        String[] titles = new String[]{
                "文档",
                "图片",
                "压缩包",
                "影音",
                "其他",
        };
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            if (tab != null) {
                if (i == 0) {
                    tab.setCustomView(R.layout.mp_im_item_tab_file_sort);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    textView.setText(titles[i]);
                } else {
                    tab.setCustomView(R.layout.mp_im_item_tab_file_sort_clear);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    textView.setText(titles[i]);
                }
            }
        }
    }

    /**
     * 动态设置tab
     */
    private void selectTab(int position) {
        String[] titles = new String[]{
                "文档",
                "图片",
                "压缩包",
                "影音",
                "其他",
        };
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            if (tab != null) {
                // Clearing the old view first lets the layout be swapped, so the tab at position
                // gets the highlighted layout and every other tab gets the plain one.
                tab.setCustomView(null);
                if (i == position) {
                    tab.setCustomView(R.layout.mp_im_item_tab_file_sort);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    textView.setText(titles[i]);
                } else {
                    tab.setCustomView(R.layout.mp_im_item_tab_file_sort_clear);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    textView.setText(titles[i]);
                }
            }
        }
    }

    /**
     * 填充列表数据
     *
     * @param filePath
     * @param type
     */
    public void switchListView(String filePath, String type) {
        // Fresh collections on each call: getFileByType appends to these fields throughout its
        // recursion, so reusing them would mix in the previous tab's files.
        items = new ArrayList();
        documentInfo = new HashMap<String, String>();
        getFileByType(filePath, type);
        // 数据数等于0时隐藏列表
        if (classificationFileAdapter.getCount() > 0) {
            fileList.setVisibility(View.VISIBLE);
            if (items != null && items.size() > 0) {
                // Scrolls back to the first row so a newly chosen category does not open at the
                // old scroll position.
                fileList.setSelection(0);
            }
        } else {
            fileList.setVisibility(View.GONE);
        }
    }

    /**
     * 方法描述 根据类型获取所有文件
     */

    public void getFileByType(String filePath, String type) {
        // Each level of the recursion has its own try, so a failure inside one subfolder ends only
        // that subfolder's scan and the outer walk goes on.
        try {
            File root = new File(filePath);
            // 获取根目录下文件夹
            File[] files = root.listFiles();
            // 遍历所有文件
            if (files == null) {
                // An unreadable or missing folder still hands the current lists to the adapter,
                // so it never keeps the rows it showed for the previous tab.
                classificationFileAdapter.upData(items, documentInfo);
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders add to the same items and documentInfo. Each nested call also
                    // sorts and pushes the lists gathered so far to the adapter, and the top-level
                    // call's sort and push at the end is the last one.
                    getFileByType(file.getAbsolutePath(), type);
                } else {
                    // 利用文件类型过滤器，获得相关文件
                    String filename = file.getName();
                    String filePathAll = file.getAbsolutePath();
                    // The suffix is the text after the last dot, lower-cased with Locale.ROOT. For
                    // example, "photo.JPG" gives "jpg" (picture) and "a.tar.gz" gives "gz"
                    // (package), while "README" has no dot, keeps "" and so matches no list,
                    // landing only in the others category.
                    int index = filename.lastIndexOf(".");
                    String nameSub = "";
                    if (index >= 0) {
                        nameSub = filename.substring(index + 1).toLowerCase(Locale.ROOT);
                    }

                    // Matching uses contains on the lower-cased suffix. "docx" and "xlsx" match "doc"
                    // and "xls", and "rmvb" also matches "rm". "PDF" matches "pdf".
                    switch (type) {
                        case "av":
                            if (nameSub.contains("mp3") || nameSub.contains("wav") || nameSub.contains("cda")
                                    || nameSub.contains("midi") || nameSub.contains("ogg") || nameSub.contains("amr")

                                    || nameSub.contains("avi") || nameSub.contains("rmvb") || nameSub.contains("rm")
                                    || nameSub.contains("asf") || nameSub.contains("divx") || nameSub.contains("mpg")
                                    || nameSub.contains("mpeg") || nameSub.contains("mpe") || nameSub.contains("wmv")
                                    || nameSub.contains("mp4") || nameSub.contains("mkv") || nameSub.contains("vob")
                                    || nameSub.contains("aac") || nameSub.contains("m4a")

                            ) {
                                // Keyed by the full path, so two files with the same name in
                                // different folders are two rows, each opening its own file.
                                documentInfo.put(filePathAll, filePathAll);
                                items.add(filePathAll);
                            }
                            break;
                        case "picture":
                            if (nameSub.contains("bmp") || nameSub.contains("pcx") || nameSub.contains("png")
                                    || nameSub.contains("jpeg") || nameSub.contains("gif") || nameSub.contains("tiff")
                                    || nameSub.contains("jpg")

                            ) {
                                documentInfo.put(filePathAll, filePathAll);
                                items.add(filePathAll);
                            }
                            break;
                        case "document":
                            if (nameSub.contains("doc") || nameSub.contains("xls") || nameSub.contains("txt")
                                    || nameSub.contains("ppt") || nameSub.contains("pdf")
                            ) {
                                documentInfo.put(filePathAll, filePathAll);
                                items.add(filePathAll);
                            }
                            break;
                        case "package":
                            if (nameSub.contains("zip") || nameSub.contains("rar") || nameSub.contains("jar")
                                    || nameSub.contains("cab") || nameSub.contains("iso") || nameSub.contains("gz")
                            ) {
                                documentInfo.put(filePathAll, filePathAll);
                                items.add(filePathAll);
                            }
                            break;
                        // Any type not named above, including "others", takes this branch. It
                        // keeps a file only when its suffix matches none of the four lists, so
                        // this category leaves out everything the other tabs would show.
                        default:
                            if (nameSub.contains("bmp") ||
                                    nameSub.contains("pcx") ||
                                    nameSub.contains("png") ||
                                    nameSub.contains("jpeg") ||
                                    nameSub.contains("gif") ||
                                    nameSub.contains("tiff") ||
                                    nameSub.contains("jpg") ||

                                    nameSub.contains("mp3") ||
                                    nameSub.contains("wav") ||
                                    nameSub.contains("cda") ||
                                    nameSub.contains("midi") ||
                                    nameSub.contains("ogg") ||
                                    nameSub.contains("amr") ||

                                    nameSub.contains("avi") ||
                                    nameSub.contains("rmvb") ||
                                    nameSub.contains("rm") ||
                                    nameSub.contains("asf") ||
                                    nameSub.contains("divx") ||
                                    nameSub.contains("mpg") ||
                                    nameSub.contains("mpeg") ||
                                    nameSub.contains("mpe") ||
                                    nameSub.contains("wmv") ||
                                    nameSub.contains("mp4") ||
                                    nameSub.contains("mkv") ||
                                    nameSub.contains("vob") ||
                                    nameSub.contains("aac") ||
                                    nameSub.contains("m4a") ||

                                    nameSub.contains("zip") ||
                                    nameSub.contains("rar") ||
                                    nameSub.contains("jar") ||
                                    nameSub.contains("cab") ||
                                    nameSub.contains("iso") ||
                                    nameSub.contains("gz") ||

                                    nameSub.contains("doc") ||
                                    nameSub.contains("xls") ||
                                    nameSub.contains("txt") ||
                                    nameSub.contains("ppt") ||
                                    nameSub.contains("pdf")

                            ) {
                            } else {
                                documentInfo.put(filePathAll, filePathAll);
                                items.add(filePathAll);
                            }
                            break;
                    }
                }

            }
            // 排序: by file name, since items holds paths
            final Collator collator = Collator.getInstance(Locale.CHINESE);
            // Names, not paths, are compared with a Chinese collator. Collections.sort is stable,
            // so equal names from different folders keep the order in which the walk found them.
            Collections.sort(items, (a, b) -> collator.compare(new File(a).getName(), new File(b).getName()));
            classificationFileAdapter.upData(items, documentInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int setupDataView() {

        // The views looked up in initDataView and initView, tab_Classify and
        // list_fileClassifyList, are expected in this layout.
        return R.layout.mp_im_fragment_my_down_sort;
    }

    @Override
    protected void initDataView() {
        tableLayout = (TabLayout) findViewById(R.id.tab_Classify);
        // 初始化tab
        initTab(0);

        // Every tab scans the "file" subfolder of this per-user path.
        rootPath = FileUtil.getSDCardDCIM(getActivity(), SDKInit.getUser()) + "/" + "file";
        // 初始化控件
        initView();

        // 初始化的路径、列表，选择按钮
        initList();
        // 监听
        initListener();

        // Attached after the tabs were added and the first list was loaded, so the starting
        // document list comes from initList and not from this listener.
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order in initTab: 0 is document, 1 picture, 2 package and 3
                // av, while 4 or any other position falls through to the others filter.
                switch (tab.getPosition()) {
                    case 0:
                        selectTab(tab.getPosition());
                        switchListView(rootPath, "document");
                        break;
                    case 1:
                        selectTab(tab.getPosition());
                        switchListView(rootPath, "picture");
                        break;
                    case 2:
                        selectTab(tab.getPosition());
                        switchListView(rootPath, "package");
                        break;
                    case 3:
                        selectTab(tab.getPosition());
                        switchListView(rootPath, "av");
                        break;
                    default:
                        selectTab(tab.getPosition());
                        switchListView(rootPath, "others");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Only clears the selected flag here; the highlighted look is moved by selectTab
                // when the new tab is chosen.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
