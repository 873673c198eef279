package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;

/**
 * The last price search, kept until a partner app is opened and sent when the app goes to the background: the route, the class, the group and each partner's price as [provider, price].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastRequest {
    private String from;
    private String to;
    private String from_address;
    private String to_address;
    private String taxi_class;
    private int group_id;
    private ArrayList<ArrayList<Object>> prices;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getTaxi_class() {
        return taxi_class;
    }

    public void setTaxi_class(String taxi_class) {
        this.taxi_class = taxi_class;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public ArrayList<ArrayList<Object>> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<ArrayList<Object>> prices) {
        this.prices = prices;
    }

}
