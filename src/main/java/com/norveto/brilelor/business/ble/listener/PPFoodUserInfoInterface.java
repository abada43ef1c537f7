package com.norveto.brilelor.business.ble.listener;

import com.norveto.brilelor.vo.PPKorreUserModel;

import java.util.List;

import kotlin.Metadata;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0006\u001a\u00020\u00052\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0002H\u0016J\b\u0010\u0007\u001a\u00020\u0005H\u0016\u00a8\u0006\b", d2 = {"Lcom/norveto/brilelor/business/ble/listener/PPFoodUserInfoInterface;", "", "", "Lcom/norveto/brilelor/vo/PPKorreUserModel;", "userList", "Lkotlin/Unit;", "getFoodUserListSuccess", "getFoodUserListFail", "ppbluetoothkit-4.6.0.6_release"}, k = 1, mv = {1, 8, 0})
public abstract interface PPFoodUserInfoInterface {
    
    public abstract void getFoodUserListSuccess(List<PPKorreUserModel> userList);
    
    public abstract void getFoodUserListFail();
    
    @kotlin.Metadata(mv = {1, 8, 0}, k = 3, xi = 48)
    public static final class DefaultImpls {
        
        public static void getFoodUserListSuccess(PPFoodUserInfoInterface $this, List<PPKorreUserModel> userList) {
        }
        
        public static void getFoodUserListFail(PPFoodUserInfoInterface $this) {
        }
    }
}
