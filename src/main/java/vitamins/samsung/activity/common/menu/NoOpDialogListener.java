/*
 * Serves as the confirm callback for the phone list dialog; confirming triggers no further action
 * here.
 */
package vitamins.samsung.activity.common.menu;

import vitamins.samsung.activity.dialog.PhoneConfirmListener;

class NoOpDialogListener implements PhoneConfirmListener {
		
		final ChildClickListener owner;
		
		NoOpDialogListener(ChildClickListener owner) {
			this.owner = owner;
		}

		@Override
		public void onConfirm() {}
	}
