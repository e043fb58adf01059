package vitamins.samsung.activity.dialog;

/**
 * The no-title popup's body claims its links as the web popup's does.
 */
class NoTitleWebViewClient extends WebPopupWebViewClient {

    NoTitleWebViewClient(NoTitlePopupDialog dialog) {
        super(dialog);
    }
}
