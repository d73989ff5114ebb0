/*
 * Lets the user swipe through a house's images one at a time and edit each image's description,
 * file type and cover flag in place, then hands the edited list back to the caller. start drops
 * placeholder entries and passes the list and a starting page as extras. initData reads them back,
 * fills the pager adapter and shows the starting image. The scroll listener, the text watcher, the
 * cover button and the type dialog all act on ibList.get(currentPage), so currentPage must track
 * the image on screen. btn_over returns the same list, with its beans modified, under RESULT_OK.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseImageEditorAdapter;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑界面
 */
public class HouseImageEditActivity extends MyActivity implements BaseAdapter.OnItemClickListener {
    private List<ImageBean> ibList;
    private HouseImageEditorAdapter houseImageEditorAdapter;
    private RecyclerView rv_editor;
    private Button btn_type;
    private EditText et_des;
    private TextView btn_cover, btn_over;
    private PagerSnapHelper snapHelper;
    /**
     * Index into ibList of the image whose fields are shown; -1 means none, and the edit paths
     * check it before writing.
     */
    private int currentPage = -1;// 表示当前页

    /**
     * Only beans whose isAdd() is false go into the extra, so the editor never pages onto a
     * placeholder. The page index travels as a String and is read back with Integer.parseInt in
     * initData, so both sides must change together.
     */
    public static void start(BaseActivity baseActivity, List<ImageBean> ibList, int currentPage, OnStartActivityListener listener) {
        Intent intent = new Intent(baseActivity, HouseImageEditActivity.class);
        List<ImageBean> realImages = new ArrayList<>();
        for (ImageBean ib : ibList) {
            if (!ib.isAdd()) {
                realImages.add(ib);
            }
        }
        intent.putExtra("ibList", (Serializable) realImages);
        intent.putExtra("currentPage", currentPage + "");
        // A null listener ignores the result. RESULT_OK hands over the serialized "ibList" extra,
        // and any other result code, such as backing out, calls onCancel.
        baseActivity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("ibList"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected void initView() {
        rv_editor = findViewById(R.id.rv_editor);
        btn_type = findViewById(R.id.btn_type);
        et_des = findViewById(R.id.et_des);
        btn_cover = findViewById(R.id.btn_cover);
        btn_over = findViewById(R.id.btn_over);

        houseImageEditorAdapter = new HouseImageEditorAdapter(this);
        houseImageEditorAdapter.setOnItemClickListener(this);
        rv_editor.setAdapter(houseImageEditorAdapter);
        // The snap helper settles the list on one item per swipe, so its snap view identifies the
        // current page.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_editor);

        setCornerRadii(btn_cover, StaticValues.themColor);
        setCornerRadii(btn_over, StaticValues.themColor);

        setOnClickListener(R.id.btn_type, R.id.btn_cover, R.id.btn_over);
        rv_editor.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reading the position only at idle skips the positions passed during a fling. The
                // inequality check keeps the fields from reloading when the same page settles
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // rv滚到idle状态的时候，获取其中snapView的position
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv_editor.getLayoutManager();
                    View snapView = snapHelper.findSnapView(layoutManager);
                    int position = layoutManager.getPosition(snapView);
                    if (currentPage != position) {
                        currentPage = position;
                        showData(ibList.get(currentPage));
                    }
                }
            }
        });
        et_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The focus check means only the user's typing writes back; the setText in
                // showData runs while the field is unfocused and is not treated as an edit.
                if (et_des.isFocused() && currentPage != -1) {
                    ibList.get(currentPage).setDescription(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        ibList = (List<ImageBean>) getIntent().getSerializableExtra("ibList");
        // The start method always supplies this extra; a non-numeric value would throw here.
        currentPage = Integer.parseInt(getIntent().getStringExtra("currentPage"));
        Log.e("liub", "currentPage == " + currentPage);
        houseImageEditorAdapter.addData(ibList);

        // With -1 the fields stay blank until the first scroll settles and the listener sets
        // currentPage.
        if (currentPage != -1) {
            rv_editor.scrollToPosition(currentPage);
            showData(ibList.get(currentPage));
        }
    }

    private void showData(ImageBean ib) {
        et_des.setText(ib.getDescription());
        Log.e("liub", "FileType-===  " + ib.getFileType());
        // An image with a file type shows its stored name; otherwise the button falls back to the
        // prompt string.
        if (!StringUtils.isEmpty(ib.getFileType())) {
            btn_type.setText(ib.getFileTypeName());
        } else {
            btn_type.setText(getString(R.string.house_add_image_editor_type));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_image_editor;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_type:
                showChoose("house_files_type");
                break;
            case R.id.btn_cover:
                // Every image is reset to "2" first, so only the current image ends up marked "1"
                // as the cover. With no page selected nothing changes.
                if (currentPage < 0) break;
                for (ImageBean ib : ibList) {
                    ib.setTitlePage("2");
                }
                ibList.get(currentPage).setTitlePage("1");
                break;
            case R.id.btn_over:
                // The extra is the list received in initData, so every description, type and cover
                // change made in place is returned.
                setResult(RESULT_OK, new Intent().putExtra("ibList", (Serializable) ibList));
                finish();
                break;
        }
    }

    private WheelChooseDialog.Builder builder;
    private ConfigBean configBean;

    /**
     * Opens a wheel dialog filled with the options for the given key. On commit, the chosen label
     * goes on the button even with no current page, but value1 and the label are stored on the
     * image only when currentPage is at least 0. builder and configBean are replaced on every
     * call.
     */
    private void showChoose(String symbol) {
        builder = new WheelChooseDialog.Builder(this);
        builder.setSearchData(symbol, this);
        builder.setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object obj) {
                if (!StringUtils.isEmpty(symbol)) {
                    configBean = (ConfigBean) obj;
                    btn_type.setText(configBean.getLabelName());
                    if (currentPage >= 0) {
                        ibList.get(currentPage).setFileType(configBean.getValue1());
                        ibList.get(currentPage).setFileTypeName(configBean.getLabelName());
                    }
                }
            }
        }).create();
        builder.show();
    }
}
