package com.evdetix.android.goodspeed;

import com.evdetix.android.goodspeed.restclient.Product;
import com.evdetix.android.goodspeed.restclient.Sim;
import com.evdetix.android.goodspeed.restclient.Status;

import java.util.List;

/**
 * The device's last known answers, written by RestService and read by the screens. Each part stays
 * null until the device has sent it.
 */
public class DeviceData {
    private Status status;
    private Product product;
    private List<Sim> sims;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<Sim> getSims() {
        return sims;
    }

    public void setSims(List<Sim> sims) {
        this.sims = sims;
    }
}
