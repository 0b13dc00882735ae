/*
 * Lets the user pick files up to a limit of five, counting selectCount files chosen before this
 * screen opened, which arrive as the "totalCount" extra. FileSortFragment is shown in
 * content_frame, and the public addPath and removePath keep the paths list, the running byte total
 * and the confirm and total labels in step. Confirm returns only the newly picked paths under
 * "list" with RESULT_OK.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.imkit.fragment.FileSortFragment;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ChatFileSortActivity extends ChatBaseActivity {
    @BindView(R2.id.total)
    TextView total;
    @BindView(R2.id.confirm)
    TextView confirm;

    /**
     * Absolute paths picked on this screen; getPaths returns this same list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Files already selected before opening. They count toward the limit of five but are not in
     * paths.
     */
    private int selectCount;
    /**
     * Sum of the picked files' lengths in bytes, shown through showLongFileSzie.
     */
    private Long choseTotal = 0L;

    public boolean addPath(File file) {

        // With 3 earlier selections only 2 can be added: once 3 + 2 reaches 5, the next call is
        // refused and returns false with no state changed.
        if (paths != null && paths.size() + selectCount == 5) {
            ToastUtil.showShortToast(ChatFileSortActivity.this, "最多能选5个文件");
            return false;
        }
        notifiFileDate();
        paths.add(file.getAbsolutePath());
        confirm.setText("确定(" + (paths.size() + selectCount) + "/5)");
        choseTotal += file.length();
        total.setText(showLongFileSzie(choseTotal));

        return true;
    }

    private void notifiFileDate() {
        Fragment fragment = getFragment(FileSortFragment.class);
        if (fragment instanceof FileSortFragment) {
            FileSortFragment fileClassifyFragment = (FileSortFragment) fragment;
            fileClassifyFragment.getClassificationFileAdapter().notifyDataSetChanged();
        }
    }

    public void removePath(File file) {
        notifiFileDate();
        paths.remove(file.getAbsolutePath());
        choseTotal -= file.length();
        confirm.setText("确定(" + (paths.size() + selectCount) + "/5)");
        total.setText(showLongFileSzie(choseTotal));
    }

    /**
     * Formats bytes as MB from 1 MiB up and as KB below that, rounded half-up to two places. The
     * float is printed as is, so 1572864 gives "1.5MB" and 512 gives "0.5KB"; zero or a negative
     * total stays "0.00KB".
     */
    public String showLongFileSzie(Long size) {
        String str = "0.00KB";
        if (size >= 1024 * 1024) {

            float f = size.floatValue() / (1024 * 1024);
            BigDecimal b = new BigDecimal(f);
            f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            str = f + "MB";
        } else if (size > 0) {
            float f = size.floatValue() / 1024;
            BigDecimal b = new BigDecimal(f);
            f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            str = f + "KB";
        }
        return str;
    }

    public Long getChoseTotal() {
        return choseTotal;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("文件选择");
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_file_sort;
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
        selectCount = getIntent().getIntExtra("totalCount", 0);
    }

    @Override
    protected void initDataView() {
        toogleFragment(FileSortFragment.class, R.id.content_frame);
        confirm.setText("确定(" + (paths.size() + selectCount) + "/5)");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires at least one file in total, earlier selections included, even though
                // only the new paths are returned.
                if (paths.size() + selectCount < 1) {
                    ToastUtil.showShortToast(ChatFileSortActivity.this, "至少选择一个文件");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("list", paths);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
