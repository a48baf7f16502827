// Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view-binding
// library, not served here): the interface that the build's generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
