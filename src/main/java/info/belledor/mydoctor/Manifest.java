/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package info.belledor.mydoctor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="info.belledor.mydoctor.permission.C2D_MESSAGE";
    }
}
