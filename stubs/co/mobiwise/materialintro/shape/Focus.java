// Stand-in for MaterialIntroView's (co.mobiwise.materialintro) focus size.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM, NORMAL, ALL
}
