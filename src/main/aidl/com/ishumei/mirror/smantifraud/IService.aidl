package com.ishumei.mirror.smantifraud;

interface IService {
    boolean hasF();
    boolean hasBI();
    boolean hasMagiskMount();
}
