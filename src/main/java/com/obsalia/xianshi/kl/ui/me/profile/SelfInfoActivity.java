/*
 * Edits the user's profile one field at a time. Each change, whether from the nickname dialog, the
 * PickerPresenter callbacks or an avatar upload, goes through updateUser, which posts that single
 * field and on success writes it to prefs and redraws through showUserInfo. The screen always
 * draws from prefs, so it is read again in onResume after the phone pages return. An avatar is
 * picked from the gallery, scaled and saved as a PNG, PUT to an upload address, and only then
 * saved as headImg.
 */
package com.obsalia.xianshi.kl.ui.me.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.SelfInfoUploadEntry;
import com.obsalia.xianshi.kl.event.LoginEvent;
import com.obsalia.xianshi.kl.h.picker.PickerPresenter;
import com.obsalia.xianshi.kl.h.storage.ImageFileNamer;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.ui.me.bindNumber.ExchangePhoneNumberActivity;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.util.InputValidator;
import com.obsalia.xianshi.kl.util.MaxLengthFilter;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Edit profile: avatar (picked image uploaded to the address from /fileurl), nickname, sex, age
 * (from a birth date), constellation, zodiac, education and region through POST /user; plus the bound
 * phone (bind or change) and the QR business card. Values shown are the ones saved in prefs.
 */
public class SelfInfoActivity extends BaseMvpActivity implements PickerPresenter.PickerCallback {

    /**
     * Identifies the gallery pick in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView ageView;
    private TextView constellationView;
    private TextView zodiacView;
    private TextView educationView;
    private TextView locationView;
    private TextView phoneView;
    /**
     * Calls back onOptionSelected and onDateSelected; it is released in onDestroy.
     */
    private PickerPresenter picker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_info_edit;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.self_info_title);
        avatarView = findViewById(R.id.self_info_avatar);
        nicknameView = findViewById(R.id.self_info_nickname);
        sexView = findViewById(R.id.self_info_sex);
        ageView = findViewById(R.id.self_info_age);
        constellationView = findViewById(R.id.self_info_constellation);
        zodiacView = findViewById(R.id.self_info_zodiac);
        educationView = findViewById(R.id.self_info_education);
        locationView = findViewById(R.id.self_info_location);
        phoneView = findViewById(R.id.self_info_phone);
        // The activity is both the context and the callback for the picker.
        picker = new PickerPresenter(this, this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.self_info_avatar_row).setOnClickListener(this);
        findViewById(R.id.self_info_nickname_row).setOnClickListener(this);
        findViewById(R.id.self_info_sex_row).setOnClickListener(this);
        findViewById(R.id.self_info_age_row).setOnClickListener(this);
        findViewById(R.id.self_info_constellation_row).setOnClickListener(this);
        findViewById(R.id.self_info_zodiac_row).setOnClickListener(this);
        findViewById(R.id.self_info_education_row).setOnClickListener(this);
        findViewById(R.id.self_info_location_row).setOnClickListener(this);
        findViewById(R.id.self_info_phone_row).setOnClickListener(this);
        findViewById(R.id.self_info_qr_code_row).setOnClickListener(this);
    }

    /**
     * Refreshed on every return, since binding or changing the phone saves the user again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showUserInfo();
    }

    private void showUserInfo() {
        // An empty saved photo address leaves the placeholder image.
        Glide.with(this).load(PrefsUtils.getString(this, "user_photo", ""))
                .apply(new RequestOptions().placeholder(R.drawable.profile_header_placeholder))
                .into(avatarView);
        nicknameView.setText(PrefsUtils.getString(this, "user_nick_name", ""));
        sexView.setText(arrayItem(R.array.sex, PrefsUtils.getInt(this, "user_sex", 0)));
        int age = PrefsUtils.getInt(this, "user_age", 0);
        // An age of 0 means not set and shows as an empty field.
        ageView.setText(age > 0 ? String.valueOf(age) : "");
        constellationView.setText(arrayItem(R.array.constellation, PrefsUtils.getInt(this, "user_constellation", 0)));
        zodiacView.setText(arrayItem(R.array.animal, PrefsUtils.getInt(this, "user_zodiac", 0)));
        educationView.setText(PrefsUtils.getString(this, "user_education", ""));
        locationView.setText(PrefsUtils.getString(this, "user_location", ""));
        String phone = PrefsUtils.getString(this, "user_phone_number", "");
        // With no saved number the row shows the unbound label, which matches the bind-or-change
        // choice in handleViewClick.
        phoneView.setText(TextUtils.isEmpty(phone) ? getString(R.string.self_info_phone_unbound) : phone);
    }

    /**
     * The int profile fields are 1-based positions in the picker arrays; 0 or out of range shows
     * nothing.
     */
    private String arrayItem(int arrayRes, int value) {
        String[] items = getResources().getStringArray(arrayRes);
        // Value 3 shows items[2]; 0, a negative number or anything past the array end shows an
        // empty string.
        return value >= 1 && value <= items.length ? items[value - 1] : "";
    }

    @Override
    protected void handleViewClick(View v) {
        switch (v.getId()) {
            case R.id.self_info_avatar_row:
                // Opens the system picker for any image type; the result comes back in
                // onActivityResult under REQUEST_PICK_IMAGE.
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            case R.id.self_info_nickname_row:
                editNickname();
                break;
            case R.id.self_info_sex_row:
                // The option types 1 to 4 used here match the cases in onOptionSelected.
                picker.showOptionsPicker(1);
                break;
            case R.id.self_info_age_row:
                picker.showTimePicker();
                break;
            case R.id.self_info_constellation_row:
                picker.showOptionsPicker(2);
                break;
            case R.id.self_info_zodiac_row:
                picker.showOptionsPicker(3);
                break;
            case R.id.self_info_education_row:
                picker.showOptionsPicker(4);
                break;
            case R.id.self_info_location_row:
                picker.showAreaPicker();
                break;
            case R.id.self_info_phone_row:
                // Without a saved number the bind flow opens; with one, the change-number page
                // opens.
                if (TextUtils.isEmpty(PrefsUtils.getString(this, "user_phone_number", ""))) {
                    Navigator.openBindPhone(this);
                } else {
                    navigateTo(ExchangePhoneNumberActivity.class);
                }
                break;
            case R.id.self_info_qr_code_row:
                navigateTo(QrCodeActivity.class);
                break;
        }
    }

    private void editNickname() {
        final EditText input = new EditText(this);
        input.setText(nicknameView.getText());
        // Caps the nickname at 20 characters while typing.
        input.setFilters(new InputFilter[]{new MaxLengthFilter(this, 20)});
        new AlertDialog.Builder(this)
                .setTitle(R.string.self_info_nickname_label)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed and checked before sending; an invalid one only
                        // shows a toast and no request is made.
                        String nickname = input.getText().toString().trim();
                        if (InputValidator.isValidInput(nickname)) {
                            updateUser("nickname", nickname, "user_nick_name");
                        } else {
                            ToastUtil.getInstance().showById(R.string.self_info_nickname_invalid);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onOptionSelected(int type, String option) {
        switch (type) {
            case 1:
                // positionOf turns the chosen label back into the 1-based index that arrayItem
                // reads; a label not found gives indexOf -1, so 0 is sent, which displays as
                // empty.
                updateUser("sex", positionOf(R.array.sex, option), "user_sex");
                break;
            case 2:
                updateUser("constellation", positionOf(R.array.constellation, option), "user_constellation");
                break;
            case 3:
                updateUser("zodiac", positionOf(R.array.animal, option), "user_zodiac");
                break;
            case 4:
                // Education and location are sent and saved as the option text itself, not as an
                // index.
                updateUser("education", option, "user_education");
                break;
            case 5:
                updateUser("location", option, "user_location");
                break;
        }
    }

    private int positionOf(int arrayRes, String option) {
        return Arrays.asList(getResources().getStringArray(arrayRes)).indexOf(option) + 1;
    }

    /**
     * The picker gives the birth date; the profile keeps the age in whole years.
     */
    @Override
    public void onDateSelected(String date) {
        Calendar birth = Calendar.getInstance();
        try {
            // The picker date is parsed as yyyy-MM-dd; a string that does not parse leaves the
            // profile unchanged.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return;
        }
        Calendar today = Calendar.getInstance();
        // Starts from the difference in years and subtracts one when this year's birthday has not
        // come yet: a 30-year difference with the birthday next month gives 29.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future would give a negative age, so it is clamped to 0.
        updateUser("age", Math.max(age, 0), "user_age");
    }

    /**
     * Sends one field to POST /user; on success the value is saved under its pref key, shown, and
     * the profile tab is told to show the user info again.
     */
    private void updateUser(String field, final Object value, final String prefKey) {
        // Only the one changed field goes in the body.
        Map<String, Object> params = new HashMap<>();
        params.put(field, value);
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().updateUser(params), new LoadingSubscriber<BaseResult>(this, null) {
            @Override
            public void onSuccess(BaseResult result) {
                // The runtime type of value picks the pref type: sex, constellation, zodiac and
                // age are Integers and go through putInt, while nickname, education, location and
                // headImg are Strings.
                if (value instanceof Integer) {
                    PrefsUtils.putInt(App.getAppContext(), prefKey, (Integer) value);
                } else {
                    PrefsUtils.putString(App.getAppContext(), prefKey, (String) value);
                }
                showUserInfo();
                EventBus.getDefault().post(new LoginEvent());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this activity's own pick request, a RESULT_OK result and an image uri that
        // is present.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File image = saveScaledImage(data.getData());
            if (image != null) {
                uploadAvatar(image);
            }
        }
    }

    /**
     * Writes the picked picture, scaled down to at most 800 px, as a PNG named by ImageFileNamer.
     */
    private File saveScaledImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, which gives the size without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: 3000 x 2000 gives 3000, then
            // 1500 at 2, then 750 at 4, so it decodes at about 750 x 500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A picture that cannot be decoded gives null, and onActivityResult then skips the
            // upload.
            if (bitmap == null) {
                return null;
            }
            File file = new File(ImageFileNamer.getImagePath(this));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GET /fileurl gives the upload address (puturl) and the address to keep (url); the file is
     * PUT there and url is then saved as headImg.
     */
    private void uploadAvatar(final File image) {
        // Asks for addresses for a png file, which matches the PNG written by saveScaledImage.
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().getUploadUrl("png"), new LoadingSubscriber<BaseResult<SelfInfoUploadEntry>>(this, null) {
            @Override
            public void onSuccess(BaseResult<SelfInfoUploadEntry> result) {
                final SelfInfoUploadEntry entry = result.getData();
                Request request = new Request.Builder().url(entry.puturl)
                        .put(RequestBody.create(MediaType.parse("image/png"), image)).build();
                // enqueue runs the PUT off the main thread, and its callbacks arrive on an OkHttp
                // thread.
                ApiClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The success flag is read before the response is closed.
                        final boolean uploaded = response.isSuccessful();
                        response.close();
                        if (uploaded) {
                            // updateUser starts a request and later touches views, so it is posted
                            // back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateUser("headImg", entry.url, "user_photo");
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker created in initData.
        picker.release();
    }
}
