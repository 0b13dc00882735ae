// Stand-in for the platform framework's job processor kinds: a processor bean built into the program.
package com.garnedor.hussar.support.job.core.enums;

public enum ProcessorType {

    /**
     * 内置处理器（processorInfo 为 BasicProcessor 实现类的全限定名）
     */
    BUILT_IN
}
