/*
 * Declares an empty final class with no constants or members.
 */
package vitamins.samsung.activity;

public final class AppConstants {
}
