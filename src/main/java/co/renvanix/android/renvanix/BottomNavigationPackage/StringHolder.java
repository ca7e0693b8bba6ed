/*
 * Mutable holder for one String, null until setValue is called.
 */
package co.renvanix.android.renvanix.BottomNavigationPackage;

public class StringHolder {
    private String value;
    public void setValue(String value) {
        this.value = value;
    }
    public String getValue() {
        return this.value;
    }
}
