// Stand-in for FilePicker (droidninja.filepicker.FilePickerBuilder): opens the photo picker screen for a fragment's result.
package droidninja.filepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class FilePickerBuilder {
    static final int REQUEST_CODE_PHOTO = 233;
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT", EXTRA_THEME = "THEME";
    private int maxCount = 1;
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        // Kept on this builder and sent as an extra; FilePicker stores it in its shared
        // PickerManager instead.
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickPhoto(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class)
                .putExtra(EXTRA_MAX_COUNT, maxCount).putExtra(EXTRA_THEME, theme);
        fragment.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
