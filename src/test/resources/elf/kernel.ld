/* Kernel with a three-slot feature table; slot 1 holds an installed feature. */
ENTRY(_start)
PHDRS { text PT_LOAD; data PT_LOAD; }
SECTIONS
{
  . = 0x8000;
  .text : { _start = .; LONG(0xE1A00000) LONG(0xEAFFFFFE) } :text
  . = 0x9000;
  .features : {
    _java_installed_features_text_start = .;
    LONG(0xABABABAB) FILL(0xAB) . = . + 0xFC;
    FILL(0) . = . + 0xF00;
  } :text
  .table : {
    _java_installed_features_table_start = .;
    LONG(0x4B45524E) LONG(0x4B455246) LONG(0x9000) LONG(0x9100) LONG(0x20000) LONG(0x20080) LONG(0x9010)
    LONG(SLOT_USED) LONG(SLOT_USED) LONG(0) LONG(0) LONG(0) LONG(0) LONG(0)
    LONG(SLOT_USED) LONG(SLOT_USED) LONG(0) LONG(0) LONG(0) LONG(0) LONG(0)
    . = . + TABLE_PAD;
    _java_installed_features_table_end = .;
  } :text
  . = 0x20000;
  .bss (NOLOAD) : { _java_installed_features_bss_start = .; . = . + 0x800; } :data
  _java_installed_features_text_size = 0x1000;
  _java_installed_features_bss_size = 0x800;
}
