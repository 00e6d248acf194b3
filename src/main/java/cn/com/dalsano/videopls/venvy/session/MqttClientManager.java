/*
 * Connects a Paho async client to the broker named by the venvy.mqtt.uri system property, or the
 * default address, and subscribes to the room topic at QoS 1. init creates the client once, with a
 * generated client id and in-memory persistence, then connects. Each successful connect calls
 * subscribe. subscribe connects instead when the client is offline, so the two calls loop until a
 * subscription is made. setMessageCallback uses the client directly and so needs init first.
 */
package cn.com.dalsano.videopls.venvy.session;

import cn.com.sdk.common.utils.AppLog;
import cn.com.dalsano.videopls.venvy.session2.UserSession;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Desc: mqtt连接管理：连接服务器并订阅直播间的topic
 */
public class MqttClientManager {
    private static final String DEFAULT_URI = "tcp://mqtt.service.example:1883";
    private UserSession session;
    private MqttAsyncClient client;

    public MqttClientManager(UserSession session) {
        this.session = session;
    }

    public void init() {
        try {
            if (client == null) {
                // The property is read only when the client is first created; later init calls
                // reuse the same client and address.
                client = new MqttAsyncClient(System.getProperty("venvy.mqtt.uri", DEFAULT_URI),
                        MqttAsyncClient.generateClientId(), new MemoryPersistence());
            }
            connect();
        } catch (MqttException e) {
            AppLog.log("mqtt连接失败" + e.getMessage());
        }
    }

    public void setMessageCallback(MqttCallback callback) {
        // Throws NullPointerException before init, since client is still null.
        client.setCallback(callback);
    }

    public void subscribe() {
        try {
            if (client.isConnected()) {
                client.subscribe(getTopic(), 1);
            } else {
                // When offline, subscribing is deferred: connect's success listener calls
                // subscribe again.
                connect();
            }
        } catch (MqttException e) {
            AppLog.log("mqtt订阅失败" + e.getMessage());
        }
    }

    private void connect() throws MqttException {
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, so every
        // successful connect must subscribe again.
        options.setCleanSession(true);
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                subscribe();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                AppLog.log("mqtt连接失败" + e.getMessage());
            }
        });
    }

    private String getTopic() {
        // For platform id "p1" and platform user id "u2" this gives "live/p1/u2".
        return "live/" + session.getPlatformId() + "/" + session.getPlatformUserId();
    }

    public boolean isConnected() {
        // False before init as well as when the connection is down.
        return client != null && client.isConnected();
    }

    public void disconnect() {
        // Before init there is nothing to disconnect, so this returns quietly.
        if (client == null) {
            return;
        }
        try {
            client.disconnect();
        } catch (MqttException e) {
            AppLog.log("mqtt断开失败" + e.getMessage());
        }
    }
}
