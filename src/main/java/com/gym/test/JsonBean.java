/*
 * Holds a result code and a list of TestJsonBean items as the model that gets serialized and
 * parsed; toString reports only the code and list size.
 */
package com.gym.test;

import java.util.ArrayList;

public class JsonBean {
    private int result = 0;
    private ArrayList<TestJsonBean> data = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArrayList<TestJsonBean> getData() {
        return data;
    }

    public void setData(ArrayList<TestJsonBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "result: " + result + "   data_size: " + data.size();
    }
}
