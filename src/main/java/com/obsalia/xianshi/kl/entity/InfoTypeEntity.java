package com.obsalia.xianshi.kl.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One row of a single-column option picker (sex, constellation, animal, education).
 */
public class InfoTypeEntity implements IPickerViewData {

    private String name;

    public InfoTypeEntity(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
