package com.taldedor.firecontrol.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.taldedor.firecontrol.App;

import java.io.File;
import java.util.Locale;

public class OpenFileUtil {

    /**
     * A view intent for the file, typed by its extension (any type if unknown), with a content URI
     * of the app's FileProvider that the viewer may read.
     */
    public static Intent openFile(String filePath) {
        String ext = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(App.context, App.context.getPackageName() + ".fileprovider", new File(filePath)), type != null ? type : "*/*");
        return intent;
    }
}
