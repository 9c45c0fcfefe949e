package org.welbetra.app.intent;

import org.welbetra.app.collector.LazyValue;
import org.welbetra.app.info.DeviceInfo;

public class DeviceInfoHolder {

        /**
         * create() yields a DeviceInfo whose fields all hold Java default values.
         */
        public static final LazyValue<DeviceInfo> deviceInfo = new LazyValue<DeviceInfo>() {
            @Override
            protected DeviceInfo create() {
                return new DeviceInfo();
            }
        };
}
