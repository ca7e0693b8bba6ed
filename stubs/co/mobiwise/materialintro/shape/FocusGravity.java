// Stand-in for MaterialIntroView's (co.mobiwise.materialintro) focus position on the target.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
