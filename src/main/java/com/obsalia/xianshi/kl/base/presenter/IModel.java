package com.obsalia.xianshi.kl.base.presenter;

/**
 * Type of the model a presenter builds in createModel; the models themselves extend BaseModel.
 */
public interface IModel {
}
