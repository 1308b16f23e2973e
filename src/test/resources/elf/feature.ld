/* Feature whose text lies inside the kernel's reserved text area. */
PHDRS { text PT_LOAD; data PT_LOAD; }
SECTIONS
{
  . = FEATURE_TEXT;
  .text : { *(.text) } :text
  . = 0x20080;
  .bss : { *(.bss) } :data
}
