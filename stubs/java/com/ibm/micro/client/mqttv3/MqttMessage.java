// Stand-in for the IBM WMQTT client (com.ibm.micro.client.mqttv3): hands on to Eclipse Paho mqttv3; only the members this app calls.
package com.ibm.micro.client.mqttv3;

public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {

    public MqttMessage(byte[] payload) {
        super(payload);
    }
}
