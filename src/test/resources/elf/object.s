        .text
        .globl entry
        .type entry, STT_FUNC
entry:
        .long undefined_symbol, buffer_end
        .size entry, 8
        .comm common_buffer, 16, 4
        .bss
buffer:
        .skip 0x40
buffer_end:
