/*
 * Shows the signed-in user's account, nickname and avatar from TBSmartHomeManager and sends edits
 * to separate activities. The avatar, nickname and password rows open their editing activity
 * through saListener only when the user is logged in and connected to the cloud; otherwise they
 * show a toast. The exit button asks for confirmation in a dialog, then calls exitLogin and starts
 * LoginActivity. A photo panel chains a camera result (request 2) or a gallery result (request 1)
 * into a system crop (request 3), whose returned bitmap is shown as the header image. onResume
 * re-reads the avatar and nickname so edits made in the other activities show on return.
 */
package com.velrivik.smartbjb.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velrivik.smartbjb.R;
import com.velrivik.smartbjb.activity.ChangeHeaderActivity;
import com.velrivik.smartbjb.activity.ChangeNickNameActivity;
import com.velrivik.smartbjb.activity.ChangePassActivity;
import com.velrivik.smartbjb.activity.LoginActivity;
import com.velrivik.smartbjb.base.BaseFragment;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.common.ConstantsData;
import com.velrivik.smartbjb.interfaces.IOnMenuToggleListener;
import com.velrivik.smartbjb.view.CustomDialog;

import java.io.File;

/**
 *
 * Description:修改用户信息
 * <p/>
 */
public class UserInfoFragment extends BaseFragment {

    private RoundedImageView img_header;
    private RelativeLayout rl_userinfo_account;
    private TextView tv_userinfo_account;
    private RelativeLayout rl_userinfo_header;
    private RelativeLayout rl_userinfo_nickname;
    private TextView tv_userinfo_nickname;
    private RelativeLayout rl_userinfo_changepass;
    private RelativeLayout btn_sure;
    /**
     * Index into ConstantsData.headernormal, read from TBSmartHomeManager in onActivityCreated.
     */
    private int avatars = 0;
    private String account = "";
    private String nickname = "";
    private LinearLayout mLLPhotoSelect;
    private View mViewBg;
    private RelativeLayout rl_pop_photo_top;
    private RelativeLayout rl_pop_photo_mid;
    private RelativeLayout rl_pop_photo_bottom;
    /**
     * Set from the crop result's "data" extra in onActivityResult and shown in img_header.
     */
    private Bitmap head;// 头像Bitmap
    private RelativeLayout rl_ibtn_back;
    private ImageButton ibtn_back;
    /**
     * Replaced on each showSureExitDialog call; both button listeners act on whichever dialog the
     * field holds at click time.
     */
    private CustomDialog sureExitDialog;
    private RelativeLayout dia_btn_cancel;
    private RelativeLayout dia_btn_sure;
    private View userinfo_view;
    /**
     * Message 1 shows the root view and message 2 hides it, on the looper of the thread that
     * created the fragment.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    userinfo_view.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    userinfo_view.setVisibility(View.GONE);
                    break;

            }
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState, R.layout.userinfo_fragment);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        rl_ibtn_back = (RelativeLayout) v.findViewById(R.id.rl_back_btn);
        ibtn_back = (ImageButton) v.findViewById(R.id.ibtn_back);
        rl_ibtn_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);

        rl_userinfo_header = (RelativeLayout) v.findViewById(R.id.rl_userinfo_header);
        rl_userinfo_header.setOnClickListener(this);
        img_header = (RoundedImageView) v.findViewById(R.id.img_userinfo_headicon);
        rl_userinfo_account = (RelativeLayout) v.findViewById(R.id.rl_userinfo_account);
        rl_userinfo_account.setOnClickListener(this);
        tv_userinfo_account = (TextView) v.findViewById(R.id.tv_userinfo_account);
        rl_userinfo_nickname = (RelativeLayout) v.findViewById(R.id.rl_userinfo_nickname);
        rl_userinfo_nickname.setOnClickListener(this);
        tv_userinfo_nickname = (TextView) v.findViewById(R.id.tv_userinfo_nickname);
        rl_userinfo_changepass = (RelativeLayout) v.findViewById(R.id.rl_userinfo_changepass);
        rl_userinfo_changepass.setOnClickListener(this);
        btn_sure = (RelativeLayout) v.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // Dim background behind the photo panel; tapping it closes both the background and the
        // panel.
        mViewBg = v.findViewById(R.id.view_photoselect_bg);
        mViewBg.setOnClickListener(this);
        // Photo panel rows: top starts the camera, mid opens the gallery, and bottom closes the
        // panel.
        mLLPhotoSelect = (LinearLayout) v.findViewById(R.id.ll_photoselect);
        rl_pop_photo_top = (RelativeLayout) v.findViewById(R.id.rl_pop_photo_top);
        rl_pop_photo_top.setOnClickListener(this);
        rl_pop_photo_mid = (RelativeLayout) v.findViewById(R.id.rl_pop_photo_mid);
        rl_pop_photo_mid.setOnClickListener(this);
        rl_pop_photo_bottom = (RelativeLayout) v.findViewById(R.id.rl_pop_photo_bottom);
        rl_pop_photo_bottom.setOnClickListener(this);
        // A click on the root view is treated like the back button.
        userinfo_view = v.findViewById(R.id.userinfo_view);
        userinfo_view.setOnClickListener(this);
    }

    /**
     * Posts rather than changes visibility directly, so the change is queued on slideHandler.
     */
    public void setView(boolean isVis) {
        if (isVis) {
            slideHandler.sendEmptyMessage(1);
        } else {
            slideHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar index from TBSmartHomeManager is used directly as an array index, so it must
        // lie within headernormal's bounds or this throws.
        img_header.setBackgroundResource(ConstantsData.headernormal[TBSmartHomeManager
                .getInstance().getAvatars()]);
        tv_userinfo_nickname.setText(TBSmartHomeManager.getInstance().getNickName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fill copies the values into fields; onResume later refreshes only the avatar
        // and nickname, since the account is not edited here.
        avatars = TBSmartHomeManager.getInstance().getAvatars();
        account = TBSmartHomeManager.getInstance().getAccount();
        nickname = TBSmartHomeManager.getInstance().getNickName();

        img_header.setBackgroundResource(ConstantsData.headernormal[avatars]);
        tv_userinfo_account.setText(account);
        tv_userinfo_nickname.setText(nickname);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back_btn:
            case R.id.ibtn_back:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
            case R.id.rl_userinfo_header:
                // All three edit rows use the same gate: logged in and connected to the cloud,
                // otherwise the nochange toast.
                if (TBSmartHomeManager.getInstance().isLogin() && TBSmartHomeManager.getInstance().isConnectCloud()) {
                    saListener.onFragmentSA(ChangeHeaderActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nochange),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_userinfo_changepass:
                if (TBSmartHomeManager.getInstance().isLogin() && TBSmartHomeManager.getInstance().isConnectCloud()) {
                    saListener.onFragmentSA(ChangePassActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nochange),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_userinfo_nickname:
                if (TBSmartHomeManager.getInstance().isLogin() && TBSmartHomeManager.getInstance().isConnectCloud()) {
                    saListener.onFragmentSA(ChangeNickNameActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nochange),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_sure:
                // Nothing is cleared until the user confirms in the dialog.
                showSureExitDialog(getActivity().getResources().getString(R.string.exitlogin),
                        getActivity().getResources().getString(R.string.sureexitlogin));
                break;
            case R.id.view_photoselect_bg:
                // Each dismiss call checks visibility first, so a view that is already hidden is
                // left alone.
                dismissBg();
                dismissPhoneSelectView();
                break;
            case R.id.rl_pop_photo_top:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "header.jpg")));
                startActivityForResult(cameraIntent, 2);
                break;
            case R.id.rl_pop_photo_mid:
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 marks a gallery pick, whose result Intent carries the chosen
                // image's Uri.
                startActivityForResult(pickIntent, 1);
                break;
            case R.id.rl_pop_photo_bottom:
                dismissBg();
                dismissPhoneSelectView();
                break;
            case R.id.userinfo_view:
                if (getActivity() instanceof IOnMenuToggleListener) {
                    ((IOnMenuToggleListener) getActivity()).onLeftClick();
                }
                break;
        }
    }

    protected void showSureExitDialog(String title, String message) {
        // A new dialog is built on every call. With touch-outside cancel off, only the two buttons
        // close it.
        sureExitDialog = new CustomDialog(getActivity(), R.layout.dialog_onekeysave, R.style.Theme_dialog);
        sureExitDialog.setCanceledOnTouchOutside(false);
        sureExitDialog.show();

        TextView tv_title = (TextView) sureExitDialog.findViewById(R.id.dialog_title);
        TextView tv_message = (TextView) sureExitDialog.findViewById(R.id.dialog_content);
        tv_title.setText(title);
        tv_message.setText(message);

        dia_btn_cancel = (RelativeLayout) sureExitDialog.findViewById(R.id.btn_pop_left);
        dia_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureExitDialog != null) {
                    sureExitDialog.dismiss();
                }
            }
        });
        dia_btn_sure = (RelativeLayout) sureExitDialog.findViewById(R.id.btn_pop_right);
        dia_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureExitDialog != null) {
                    sureExitDialog.dismiss();
                }
                // exitLogin runs before LoginActivity starts, and the "SALOGIN" extra is set to
                // "exit" on the Intent handed to saListener.
                TBSmartHomeManager.getInstance().exitLogin();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("SALOGIN", "exit");
                saListener.onFragmentSA(intent, true);
            }
        });
    }

    /**
     * Fades in the dim background and makes it visible.
     */
    private void showBg() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
        mViewBg.setVisibility(View.VISIBLE);
        mViewBg.startAnimation(anim);
    }

    /**
     * Slides the photo panel in from the bottom and makes it visible.
     */
    private void showPhoneSelectView() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.popwin_bottomin);
        mLLPhotoSelect.setVisibility(View.VISIBLE);
        mLLPhotoSelect.startAnimation(anim);
    }

    private boolean isBgShow() {
        return mViewBg.getVisibility() == View.VISIBLE;
    }

    private boolean isPhoneSelectViewShow() {
        return mLLPhotoSelect.getVisibility() == View.VISIBLE;
    }

    protected void dismissPhoneSelectView() {
        if (isPhoneSelectViewShow()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.popwin_bottomout);
            mLLPhotoSelect.startAnimation(anim);
            // The view is set to GONE straight after its out-animation starts, so its visibility
            // changes at once.
            mLLPhotoSelect.setVisibility(View.GONE);
        }
    }

    protected void dismissBg() {
        if (isBgShow()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
            mViewBg.startAnimation(anim);
            mViewBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is gallery, 2 is camera, 3 is crop. The first two feed cropPhoto, which
        // then returns as 3.
        switch (requestCode) {
            case 1:
                // A cancelled pick has a result other than RESULT_OK and is ignored, leaving the
                // panel open.
                if (resultCode == getActivity().RESULT_OK) {
                    Uri uri = data.getData();
                    cropPhoto(uri);
                }
                break;
            case 2:
                if (resultCode == getActivity().RESULT_OK) {
                    // The path is rebuilt from the same directory and name given as EXTRA_OUTPUT
                    // when the camera was started.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + "header.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            case 3:
                // The crop branch ignores resultCode. A result without extras, or without a "data"
                // bitmap, leaves the header and the panel unchanged.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        img_header.setImageBitmap(head);
                        // The panel is closed only after a crop has produced a bitmap.
                        dismissBg();
                        dismissPhoneSelectView();
                    }
                }
                break;
        }
        // The superclass is called after local handling for every request code, including ones not
        // listed above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop on the given image and returns through request code 3. With
     * "return-data" true, the cropped bitmap comes back in the "data" extra that the request 3
     * branch reads.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

}
