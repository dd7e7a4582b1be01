package com.brivavan.moegirlcafe.client;

import com.brivavan.moegirlcafe.cmd.Response;

// Takes the responses that no waiting callback claims: server pushes and late answers.
public interface PushHandler {
	void handle(Response response);
}
