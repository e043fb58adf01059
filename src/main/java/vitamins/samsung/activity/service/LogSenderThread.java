package vitamins.samsung.activity.service;

import org.json.JSONObject;

class LogSenderThread extends Thread {
	final TransferLogService service;

	LogSenderThread(TransferLogService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (service.stopped) {
					break;
				}

				service.loadLogs();
				if (service.logs != null && service.logs.size() > 0) {
					String jsonString = service.buildLogJson();
					if (!jsonString.equals("")) {
						String response = service.postData(
								service.config.logTransferUrl, jsonString);
						if (response != null) {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject
									.getString(service.config.codeKey);

							if (code.equalsIgnoreCase(service.config.okValue)) {
								service.dbHelper
										.dropTable(service.config.logTable);
								service.dbHelper
										.createTable(
												service.dbHelper.database,
												service.config.logTable,
												service.queryBuilder
														.logColumns());
							}
						}
					}
				}

				Thread.sleep(service.intervalMillis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // end of infinite loop
	}
}
