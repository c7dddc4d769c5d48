// Stand-in for ActiveAndroid's content provider (com.activeandroid.content), which no registry
// serves. Only the member the code calls: the content address of a model's table (or of one row),
// content://<package>/<table>[/<id>], the table named after the model class. No provider answers
// it here: queries of it find nothing.
package com.activeandroid.content;

import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public final class ContentProvider {

    private ContentProvider() {
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        Uri.Builder uri = new Uri.Builder().scheme("content")
                .authority(ActiveAndroid.getContext().getPackageName())
                .appendPath(type.getSimpleName().toLowerCase());
        if (id != null) {
            uri.appendPath(String.valueOf(id));
        }
        return uri.build();
    }
}
