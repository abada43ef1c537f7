package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.vo.PPCoffeeScaleDataModel;

import kotlin.Metadata;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u001a\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H&\u00a8\u0006\b", d2 = {"Lcom/norveto/brilelor/business/ble/listener/CoffeeScaleDataChangeListener;", "", "Lcom/norveto/brilelor/vo/PPCoffeeScaleDataModel;", "coffeeScaleData", "Lcom/dornenex/ppbase/PPDeviceModel;", "deviceModel", "Lkotlin/Unit;", "onCoffeeScaleDataReceived", "ppbluetoothkit-4.6.0.6_release"}, k = 1, mv = {1, 8, 0})
public abstract interface CoffeeScaleDataChangeListener {
    
    public abstract void onCoffeeScaleDataReceived(PPCoffeeScaleDataModel coffeeScaleData, PPDeviceModel deviceModel);
}
