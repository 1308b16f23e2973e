#!/bin/sh
# Rebuilds the ELF test inputs with Debian's binutils-arm-none-eabi (and binutils-x86-64-linux-gnu
# for the .rela object); the results are committed, so the tests need neither.
set -e
cd "$(dirname "$0")"
LD="arm-none-eabi-ld -z max-page-size=16"
arm-none-eabi-as -o empty.o /dev/null
kernel() { $LD -T kernel.ld --defsym SLOT_USED=$2 --defsym TABLE_PAD=$3 -o $1 empty.o; }
kernel kernel.elf 0 0
kernel kernel-full.elf 1 0
kernel kernel-badtable.elf 0 4
arm-none-eabi-objcopy --prefix-symbols=fw_ kernel.elf kernel-prefixed.elf
cp kernel.elf kernel-relocatable.elf
printf '\001' | dd of=kernel-relocatable.elf bs=1 seek=16 conv=notrunc 2>/dev/null
arm-none-eabi-as -o feature.o feature.s
machine() { printf '\000\041' | dd of=$1 bs=1 seek=18 conv=notrunc 2>/dev/null; }
$LD -T feature.ld --defsym FEATURE_TEXT=0x9100 -o feature.elf feature.o
machine feature.elf
$LD -T feature.ld --defsym FEATURE_TEXT=0x9080 -o feature-overlap.elf feature.o
machine feature-overlap.elf
$LD -T feature.ld --defsym FEATURE_TEXT=0xB000 -o feature-outside.elf feature.o
machine feature-outside.elf
$LD -T feature.ld --defsym FEATURE_TEXT=0x9FE8 -o feature-edge.elf feature.o
machine feature-edge.elf
$LD -T feature.ld --defsym FEATURE_TEXT=0x9100 -o feature-arm.elf feature.o
arm-none-eabi-as -o object.o object.s
x86_64-linux-gnu-as --x32 -o object-rela.o object.s
rm empty.o feature.o
