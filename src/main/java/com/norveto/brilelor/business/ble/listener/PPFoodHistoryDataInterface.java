package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.vo.LFFoodScaleGeneral;

import kotlin.Metadata;

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u001c\u0010\u0007\u001a\u00020\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016J\u0012\u0010\n\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\bH\u0016J\b\u0010\u000b\u001a\u00020\u0006H\u0016J\b\u0010\f\u001a\u00020\u0006H\u0016\u00a8\u0006\r", d2 = {"Lcom/norveto/brilelor/business/ble/listener/PPFoodHistoryDataInterface;", "", "Lcom/norveto/brilelor/vo/LFFoodScaleGeneral;", "bodyBaseModel", "", "dateTime", "Lkotlin/Unit;", "monitorHistoryData", "Lcom/dornenex/ppbase/PPDeviceModel;", "deviceModel", "monitorHistoryEnd", "monitorHistoryFail", "onHistoryChange", "ppbluetoothkit-4.6.0.6_release"}, k = 1, mv = {1, 8, 0})
public abstract interface PPFoodHistoryDataInterface {
    
    public abstract void onHistoryChange();
    
    public abstract void monitorHistoryData(LFFoodScaleGeneral bodyBaseModel, String dateTime);
    
    public abstract void monitorHistoryEnd(PPDeviceModel deviceModel);
    
    public abstract void monitorHistoryFail();
    
    @kotlin.Metadata(mv = {1, 8, 0}, k = 3, xi = 48)
    public static final class DefaultImpls {
        
        public static void onHistoryChange(PPFoodHistoryDataInterface $this) {
        }
        
        public static void monitorHistoryData(PPFoodHistoryDataInterface $this, LFFoodScaleGeneral bodyBaseModel, String dateTime) {
        }
        
        public static void monitorHistoryEnd(PPFoodHistoryDataInterface $this, PPDeviceModel deviceModel) {
        }
        
        public static void monitorHistoryFail(PPFoodHistoryDataInterface $this) {
        }
    }
}
