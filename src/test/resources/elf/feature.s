        .text
        .globl _java_features_start
_java_features_start:
        .long 0x11223344, 0x55667788
        .globl _java_kernel_signature_start
        .type _java_kernel_signature_start, STT_OBJECT
_java_kernel_signature_start:
        .long 0xCAFEBABE, 0x12345678
        .size _java_kernel_signature_start, 8
        .long _java_features_start, state_end
        .bss
        .globl feature_state
feature_state:
        .skip 0x40
state_end:
